/*
 * Around-closure that ShareUtil.shareWechatMoment hands to the permission aspect. Its run ignores
 * its argument and calls sendWechatMoment with the seven share arguments from slots 0 to 6 and the
 * join point from slot 7.
 */
package app.nav;

import android.app.Activity;
import android.net.Uri;

import app.action.ShareCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareWechatMomentTask extends AroundClosure {
    public ShareWechatMomentTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareUtil.sendWechatMoment((Activity) state[0], (Uri) state[1], (String) state[2], (String) state[3], (String) state[4], (String) state[5], (ShareCallback) state[6], (JoinPoint) state[7]);
        return null;
    }
}
