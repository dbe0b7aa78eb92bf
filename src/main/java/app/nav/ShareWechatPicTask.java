/*
 * AspectJ proceed closure: run ignores its own args and replays shareWechatPic with the eight
 * values captured in state.
 */
package app.nav;

import android.app.Activity;

import app.action.ShareCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that replays AppNavigator.shareWechatPic. The slot order must match that
 * method's parameters, with the join point in slot 7.
 */
public class ShareWechatPicTask extends AroundClosure {
    public ShareWechatPicTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unlike the sharePicDialog closures, slot 0 holds a String and the activity sits in slot
        // 1.
        AppNavigator.shareWechatPic((String) state[0], (Activity) state[1], (String) state[2], (String) state[3], (String) state[4], (String) state[5], (ShareCallback) state[6], (JoinPoint) state[7]);
        return null;
    }
}
