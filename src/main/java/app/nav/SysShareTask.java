/*
 * Around-closure for ShareUtil.sysShare; its run ignores its argument and calls sendSysShare with
 * the activity, URI string and join point from slots 0, 1 and 2.
 */
package app.nav;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SysShareTask extends AroundClosure {
    public SysShareTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareUtil.sendSysShare((Activity) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
