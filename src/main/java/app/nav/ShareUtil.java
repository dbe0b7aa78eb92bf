/*
 * Shares an image, either through a system chooser or to a named component class in the
 * com.tencent.mm package, and falls back to ShareHelper when that fails. Each public share method
 * builds a join point from a static part made once in the static initializer. It wraps its
 * arguments in a closure task and passes both, with the method's cached PermissionRequired
 * annotation, to PermissionsAspect.aroundJoinPoint. The friend and moment senders check that the
 * target is installed and then re-enter shareWechat, and sendWechat re-enters shareWechatByUmeng
 * when the chooser cannot start, so one share may pass the aspect up to three times. Results reach
 * the caller through an optional ShareCallback.
 */
package app.nav;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.action.ShareCallback;
import app.aop.PermissionRequired;
import app.share.ShareContent;
import app.share.ShareHelper;
import app.share.SharePlatform;

import com.evtefen.bmyijg.aop.PermissionsAspect;

import timber.log.Timber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

/**
 * The public share methods only hand a closure and their annotation to PermissionsAspect. The
 * real work sits in the matching send* method, which the closure calls when the aspect runs it.
 */
public class ShareUtil {
    /**
     * Process-wide flag, false by default; in this class it is written only by setEnabled and read
     * only by getEnabled.
     */
    private static boolean enabled = false;
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QZONE_PACKAGE = "com.qzone";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * The package counts as installed exactly when getApplicationInfo finds it. A missing package
     * logs the NameNotFoundException's stack trace and returns false, while any other exception
     * propagates to the caller.
     */
    public static boolean isAppInstalled(Context context, @NonNull String uri) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void setEnabled(boolean enabled) {
        ShareUtil.enabled = enabled;
    }

    /**
     * Packs cls, activity, image, the texts, link, picture URL, callback and then the join point
     * into the array in exactly the order ShareWechatTask.run reads them. Adding a parameter
     * therefore means updating this array, the getDeclaredMethod types and the signature string in
     * initJoinPoints together. Anything thrown, checked or not, leaves through sneakyThrow
     * unchanged.
     */
    @PermissionRequired(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void shareWechat(String cls, Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback share_callback) {
        try {
            JoinPoint joinPoint = Factory.makeJP(wechatJoinPoint, null, null, new Object[]{cls, activity, share_img, title, subtitle, link, picurl, share_callback});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint point = new ShareWechatTask(new Object[]{cls, activity, share_img, title, subtitle, link, picurl, share_callback, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = wechatAnnotation;
            // The annotation is looked up by reflection on the first call and then cached; two
            // concurrent first calls just do the lookup twice.
            if (annotation == null) {
                annotation = ShareUtil.class.getDeclaredMethod("shareWechat", String.class, Activity.class, Uri.class, String.class, String.class, String.class, String.class, ShareCallback.class).getAnnotation(PermissionRequired.class);
                wechatAnnotation = annotation;
            }
            aspect.aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Set by initJoinPoints from the static initializer; makeJP needs it, so it is in place before
     * any shareWechat call can run.
     */
    private static JoinPoint.StaticPart wechatJoinPoint;
    private static Annotation wechatAnnotation;

    // Static parts of the join points woven around the permission-checked methods
    private static void initJoinPoints() {
        // The signature strings list parameter types and names joined by colons. They are plain
        // strings, so a changed method signature must be mirrored here by hand.
        Factory jpFactory = new Factory("ShareUtil.java", ShareUtil.class);
        sysShareJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "sysShare", "app.nav.ShareUtil", "android.app.Activity:java.lang.String", "activity:uriString", "", "void"), 62);
        wechatFriendJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "shareWechatFriend", "app.nav.ShareUtil", "android.app.Activity:android.net.Uri:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback", "activity:share_img:title:subtitle:link:picurl:onShareListener", "", "void"), 80);
        wechatMomentJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "shareWechatMoment", "app.nav.ShareUtil", "android.app.Activity:android.net.Uri:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback", "activity:share_img:title:subtitle:link:picurl:onShareListener", "", "void"), 100);
        wechatJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "shareWechat", "app.nav.ShareUtil", "java.lang.String:android.app.Activity:android.net.Uri:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback", "cls:activity:share_img:title:subtitle:link:picurl:share_callback", "", "void"), 122);
        wechatUmengJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("9", "shareWechatByUmeng", "app.nav.ShareUtil", "app.share.SharePlatform:android.app.Activity:android.net.Uri:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback", "share_media:activity:share_img:title:subtitle:link:picurl:share_callback", "", "void"), 161);
    }

    static {
        // Static initializers run in textual order. The static fields declared below this block
        // have no initializers, so the values set here survive, but giving any of them an explicit
        // initializer such as null would overwrite them after this call.
        initJoinPoints();
    }


    /**
     * Wrapped like shareWechat, with the ShareWechatUmengTask array holding the SharePlatform
     * first and the join point ninth. This is also sendWechat's fallback, so a failing chooser
     * passes the aspect again here.
     */
    @PermissionRequired(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void shareWechatByUmeng(SharePlatform share_media, Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback share_callback) {
        try {
            JoinPoint joinPoint = Factory.makeJP(wechatUmengJoinPoint, null, null, new Object[]{share_media, activity, share_img, title, subtitle, link, picurl, share_callback});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint point = new ShareWechatUmengTask(new Object[]{share_media, activity, share_img, title, subtitle, link, picurl, share_callback, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = wechatUmengAnnotation;
            if (annotation == null) {
                annotation = ShareUtil.class.getDeclaredMethod("shareWechatByUmeng", SharePlatform.class, Activity.class, Uri.class, String.class, String.class, String.class, String.class, ShareCallback.class).getAnnotation(PermissionRequired.class);
                wechatUmengAnnotation = annotation;
            }
            aspect.aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static part set by initJoinPoints and annotation cache filled by the first
     * shareWechatByUmeng call.
     */
    private static JoinPoint.StaticPart wechatUmengJoinPoint;
    private static Annotation wechatUmengAnnotation;


    /**
     * Checks that SharePlatform.WECHAT is installed even when share_media is CIRCLE. It then puts
     * the title, description, link and image URL into a ShareContent and shares to share_media,
     * wrapping the callback in ShareCallbackAdapter so ShareHelper's results reach it. Any
     * exception logs and reports onFailure, and a null callback is allowed throughout.
     */
    public static final void sendWechatByUmeng(SharePlatform share_media, Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback share_callback, JoinPoint joinPoint) {
        try {
            if (ShareHelper.isInstalled(activity, SharePlatform.WECHAT)) {
                ShareContent.Builder builder = new ShareContent.Builder(activity);
                builder.setTitle(title);
                builder.setDescription(subtitle);
                builder.setLink(link);
                builder.setImageUrl(picurl);
                ShareHelper.share(activity, share_media, builder, new ShareCallbackAdapter(share_callback));
            } else {
                // Here the callback hears onFailure before the warning toast appears.
                if (share_callback != null) share_callback.onFailure();
                AppNavigator.showWarningToast(activity, "\u5206\u4eab\u5931\u8d25\uff01\u8bf7\u5148\u5b89\u88c5\u6216\u6253\u5f00\u5fae\u4fe1");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (share_callback != null) share_callback.onFailure();
        }
    }

    /**
     * Wrapped like shareWechat; the ShareWechatFriendTask array holds the seven arguments plus the
     * join point in slot 7, and running it leads to sendWechatFriend.
     */
    @PermissionRequired(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void shareWechatFriend(Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback onShareListener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(wechatFriendJoinPoint, null, null, new Object[]{activity, share_img, title, subtitle, link, picurl, onShareListener});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint point = new ShareWechatFriendTask(new Object[]{activity, share_img, title, subtitle, link, picurl, onShareListener, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = wechatFriendAnnotation;
            if (annotation == null) {
                annotation = ShareUtil.class.getDeclaredMethod("shareWechatFriend", Activity.class, Uri.class, String.class, String.class, String.class, String.class, ShareCallback.class).getAnnotation(PermissionRequired.class);
                wechatFriendAnnotation = annotation;
            }
            aspect.aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart wechatFriendJoinPoint;
    private static Annotation wechatFriendAnnotation;

    /**
     * Goes back through shareWechat, so the permission aspect runs again before the intent is sent. The
     * toast is shown before the callback is told.
     */
    public static final void sendWechatFriend(Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback onShareListener, JoinPoint joinPoint) {
        // ShareImgUI is the class name that sendWechat's fallback maps to SharePlatform.WECHAT;
        // any other name falls back to CIRCLE.
        if (ShareHelper.isInstalled(activity, SharePlatform.WECHAT)) {
            shareWechat("com.tencent.mm.ui.tools.ShareImgUI", activity, share_img, title, subtitle, link, picurl, onShareListener);
        } else {
            AppNavigator.showWarningToast(activity, "\u5206\u4eab\u5931\u8d25\uff01\u8bf7\u5148\u5b89\u88c5\u6216\u6253\u5f00\u5fae\u4fe1");
            if (onShareListener != null) onShareListener.onFailure();
        }
    }

    /**
     * Same wrapping as shareWechatFriend, with ShareWechatMomentTask leading to sendWechatMoment.
     */
    @PermissionRequired(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void shareWechatMoment(Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback onShareListener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(wechatMomentJoinPoint, null, null, new Object[]{activity, share_img, title, subtitle, link, picurl, onShareListener});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint point = new ShareWechatMomentTask(new Object[]{activity, share_img, title, subtitle, link, picurl, onShareListener, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = wechatMomentAnnotation;
            if (annotation == null) {
                annotation = ShareUtil.class.getDeclaredMethod("shareWechatMoment", Activity.class, Uri.class, String.class, String.class, String.class, String.class, ShareCallback.class).getAnnotation(PermissionRequired.class);
                wechatMomentAnnotation = annotation;
            }
            aspect.aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart wechatMomentJoinPoint;
    private static Annotation wechatMomentAnnotation;

    /**
     * Unlike the friend path, this one checks that SharePlatform.CIRCLE is installed and targets
     * ShareToTimeLineUI, the only class for which sendWechat adds the subtitle as text extras. A
     * missing target gives a toast, then onFailure.
     */
    public static final void sendWechatMoment(Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback onShareListener, JoinPoint joinPoint) {
        if (ShareHelper.isInstalled(activity, SharePlatform.CIRCLE)) {
            shareWechat("com.tencent.mm.ui.tools.ShareToTimeLineUI", activity, share_img, title, subtitle, link, picurl, onShareListener);
        } else {
            AppNavigator.showWarningToast(activity, "\u5206\u4eab\u5931\u8d25\uff01\u8bf7\u5148\u5b89\u88c5\u6216\u6253\u5f00\u5fae\u4fe1");
            if (onShareListener != null) onShareListener.onFailure();
        }
    }

    /**
     * onStart only means the chooser opened; this path never reports success or cancel.
     * After an exception the Umeng share via shareWechatByUmeng takes over the callback.
     */
    public static final void sendWechat(String cls, Activity activity, Uri share_img, String title, String subtitle, String link, String picurl, ShareCallback onShareListener, JoinPoint joinPoint) {
        Timber.e("shareWechat");
        try {
            Intent intent = new Intent();
            // The intent names one explicit component inside com.tencent.mm, so cls must be a
            // class name in that package.
            ComponentName comp = new ComponentName("com.tencent.mm", cls);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);              //单次发送
            intent.setType("image/*");                  //分享图片

            // Text extras go in only for a non-empty subtitle and only for ShareToTimeLineUI; for
            // any other cls the intent carries just the image.
            if (subtitle != null && !TextUtils.isEmpty(subtitle)) {
                if (cls.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                    try {
                        intent.putExtra(Intent.EXTRA_TEXT, subtitle);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subtitle);
                        intent.putExtra("sms_body", subtitle);
                        intent.putExtra("Kdescription", subtitle);
                    } catch (Exception ex) {
                        Timber.e("\u6dfb\u52a0\u5206\u4eab\u6587\u5b57\u5f02\u5e38\uff1a" + ex.toString());
                    }
                }
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);             //设置新的activity栈
            intent.putExtra(Intent.EXTRA_STREAM, share_img);      //需分享的图片

            activity.startActivity(Intent.createChooser(intent, "\u5206\u4eab\u56fe\u7247"));               //选择分享目标

            // Reached only after startActivity returned without throwing, so a failed start never
            // produces onStart.
            if (onShareListener != null) onShareListener.onStart();
        } catch (Exception ex) {
            AppNavigator.showWarningToast(activity, "\u76f4\u63a5\u5206\u4eab\u56fe\u7247\u5931\u8d25");
            ex.printStackTrace();
            // Picks the fallback platform from cls: "com.tencent.mm.ui.tools.ShareImgUI" gives
            // WECHAT, while ShareToTimeLineUI, any other name or null give CIRCLE. The fallback
            // re-enters the aspect through shareWechatByUmeng, and the same callback can still
            // receive onFailure from sendWechatByUmeng.
            SharePlatform share_media = SharePlatform.CIRCLE;
            if (cls != null && cls.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
                share_media = SharePlatform.WECHAT;
            }
            shareWechatByUmeng(share_media, activity, share_img, title, subtitle, link, picurl, onShareListener);
        }
    }

    /**
     * Wrapped like the others but has no callback. The SysShareTask array holds activity,
     * uriString and the join point, and makeJP here takes the two arguments directly instead of an
     * array.
     */
    @PermissionRequired(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void sysShare(Activity activity, String uriString) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sysShareJoinPoint, null, null, activity, uriString);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint point = new SysShareTask(new Object[]{activity, uriString, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = sysShareAnnotation;
            if (annotation == null) {
                annotation = ShareUtil.class.getDeclaredMethod("sysShare", Activity.class, String.class).getAnnotation(PermissionRequired.class);
                sysShareAnnotation = annotation;
            }
            aspect.aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart sysShareJoinPoint;

    private static Annotation sysShareAnnotation;

    /**
     * Parses uriString into the stream extra of a plain ACTION_SEND image chooser with no target
     * component. Any exception, including one from startActivity, only shows a toast and logs,
     * since there is no callback to notify.
     */
    public static final void sendSysShare(Activity activity, String uriString, JoinPoint joinPoint) {
        try {
            Intent shareChart = new Intent(Intent.ACTION_SEND);
            shareChart.setType("image/*");
            shareChart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareChart.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriString));
            activity.startActivity(Intent.createChooser(shareChart, "\u5206\u4eab"));
        } catch (Exception ex) {
            AppNavigator.showWarningToast(activity, "\u5206\u4eab\u5931\u8d25");
            ex.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged
        // whatever its type. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); no value is ever returned.
        throw (T) thrown;
    }
}
