package app.nav;

import android.app.Activity;
import android.net.Uri;

import app.action.ShareCallback;
import app.share.SharePlatform;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that replays sendWechatByUmeng. Slot 0 is the SharePlatform, and the join point is in
 * slot 8, matching shareWechatByUmeng's array.
 */
public class ShareWechatUmengTask extends AroundClosure {
    public ShareWechatUmengTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareUtil.sendWechatByUmeng((SharePlatform) state[0], (Activity) state[1], (Uri) state[2], (String) state[3], (String) state[4], (String) state[5], (String) state[6], (ShareCallback) state[7], (JoinPoint) state[8]);
        return null;
    }
}
