/*
 * Lets AspectJ around advice proceed into the real saveImage2Album. run ignores the args it is
 * given and unpacks the captured state array, casting each slot, so a slot out of order fails with
 * a ClassCastException.
 */
package app.nav;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that replays AppNavigator.saveImage2Album. Its slots are activity, path string and
 * join point, in that order.
 */
public class SaveImageTask extends AroundClosure {
    public SaveImageTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppNavigator.saveImage2Album((Activity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
