/*
 * AspectJ proceed closure: run ignores its own args and replays the call with the seven values
 * captured in state, casting each one.
 */
package app.nav;

import android.app.Activity;

import app.action.ShareCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that replays AppNavigator.sharePicDialogCircle. The slot order must match the array built in
 * AppNavigator.showSharePicDialogCircle: activity, title, description, link, image URL, callback, join point.
 */
public class SharePicDialogCircleTask extends AroundClosure {
    public SharePicDialogCircleTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A slot of the wrong type throws a ClassCastException here. Adding a parameter to
        // sharePicDialogCircle means changing both this cast list and the array that fills it.
        AppNavigator.sharePicDialogCircle((Activity) state[0], (String) state[1], (String) state[2], (String) state[3], (String) state[4], (ShareCallback) state[5], (JoinPoint) state[6]);
        return null;
    }
}
