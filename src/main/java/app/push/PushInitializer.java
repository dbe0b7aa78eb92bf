/*
 * Configures and registers the XG push service for the application, either on the caller's thread
 * through initPush or on a new background thread through initAsync. The three vendor channel id
 * and key pairs are applied first, each stage in its own try block, so a failure in one is logged
 * and the next still runs. SDK debug logging is then set from the build's debug flag, and
 * registration starts with a callback that only logs the outcome. Errors are written through
 * Timber and never rethrown.
 */
package app.push;

import android.app.Application;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import app.prefs.BuildConfigHelper;

import timber.log.Timber;

public class PushInitializer {

    public static final String miAppId = "";
    public static final String miAppKey = "";
    public static final String oppoAppId = "";
    public static final String oppoAppKey = "";
    public static final String mzAppId = "";
    public static final String mzAppKey = "";

    public static final String xgAppKey = "";

    public static final String xgAccessId = "15991";

    public static final String channelName = "";
    public static final String channelId = "";
    public static final String secretKey = "";
    public static final String serverUrl = "";

    /**
     * Each call starts a new thread and returns at once; the thread is not joined, so callers
     * cannot tell when setup has finished.
     */
    public static void initAsync(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initPush(application);
                } catch (Exception e) {
                    Timber.e(e);
                }

            }
        }).start();
    }

    /**
     * Runs on whatever thread calls it, so a direct call blocks that thread for the whole setup.
     */
    public static void initPush(final Application application) {
        try {
            XGPushConfig.enableOtherPush(application, true);
            XGPushConfig.setMzPushAppId(application, mzAppId);
            XGPushConfig.setMzPushAppKey(application, mzAppKey);
        } catch (Exception e) {
            Timber.e(e);
        }

        try {
            XGPushConfig.setOppoPushAppId(application, oppoAppId);
            XGPushConfig.setOppoPushAppKey(application, oppoAppKey);
        } catch (Exception e) {
            Timber.e(e);
        }

        try {
            XGPushConfig.setMiPushAppId(application, miAppId);
            XGPushConfig.setMiPushAppKey(application, miAppKey);
        } catch (Exception e) {
            Timber.e(e);
        }

        //true表示打开推送sdk的调试日志
        try {
            // Debug logging follows BuildConfigHelper.isDebug() rather than a fixed value.
            XGPushConfig.enableDebug(application, BuildConfigHelper.isDebug());
            XGPushConfig.enableOtherPush(application, true);
            // The result arrives through this callback rather than a return value; both branches
            // only log.
            XGPushManager.registerPush(application, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Timber.e("", data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    // Data, error code and message are joined into one log line; nothing here
                    // retries registration.
                    Timber.e("" + data + ", errCode: " + errCode + ", msg: " + msg);
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
