/*
 * Around-closure whose run ignores its argument and replays AppNavigator.sharePicWithMedia from
 * the state array it was built with, casting slots 0 to 7 in order, so the array layout must match
 * that method's parameters.
 */
package app.nav;

import android.app.Activity;

import app.action.ShareCallback;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareUmengTask extends AroundClosure {
    public ShareUmengTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppNavigator.sharePicWithMedia((SHARE_MEDIA) state[0], (Activity) state[1], (String) state[2], (String) state[3], (String) state[4], (String) state[5], (ShareCallback) state[6], (JoinPoint) state[7]);
        return null;
    }
}
