/*
 * Opens the system camera to write a photo or video into a file this app owns, then reports the
 * file to a listener. The static start builds a join point and a CameraStartHandler closure and
 * gives them to PermissionsAspect, which runs the body once CAMERA is granted. The body picks the
 * target file and starts this activity with it through CameraRequest's callback mechanism. This
 * activity fires the capture intent with a FileProvider URI, passes the camera's result code back,
 * and sends RESULT_ERROR with details when it cannot start the camera. The callback in
 * startAroundBody turns that result into onSelected, onError or onCancel.
 */
package com.evtefen.bmyijg.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.aop.PermissionRequired;
import app.bridge.CameraResultHelper;
import app.bridge.CameraStartHandler;
import base.CameraRequest;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.aop.PermissionsAspect;

import androidx.core.content.FileProvider;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo (or a video) with the system camera app into a file of this app and hands the file
 * to the listener. Start it with {@link #start(CameraRequest, CameraResult)}.
 */
public final class CameraActivity extends CameraRequest {

    /** What the camera gave: the file, an error, or nothing (cancelled). */
    public interface CameraResult {
        void onSelected(File file);

        void onError(String details);

        default void onCancel() {
            CameraResultHelper.onCancel(this);
        }
    }

    /**
     * The extras that go in (the target file and the video flag) and out (the error details).
     */
    private static final String INTENT_KEY_IN_FILE = "file";
    private static final String INTENT_KEY_IN_VIDEO = "video";
    private static final String INTENT_KEY_OUT_ERROR = "error";
    /** The result code for "the camera could not be started". */
    public static final int RESULT_ERROR = -2;

    /**
     * Built once in the static block and reused for every call to start.
     */
    private static JoinPoint.StaticPart startJoinPoint;
    /**
     * Filled on first use by reflection, then reused.
     */
    private static Annotation startAnnotation;

    static {
        Factory factory = new Factory("CameraActivity.java", CameraActivity.class);
        // The parameter types here and at the getDeclaredMethod lookup must match start exactly,
        // or the lookup fails and surfaces as an IllegalStateException.
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                Modifier.PUBLIC | Modifier.STATIC, "start", CameraActivity.class,
                new Class[]{CameraRequest.class, boolean.class, CameraResult.class},
                new String[]{"activity", "video", "listener"}, new Class[0], void.class), 0);
    }

    public static void start(CameraRequest activity, CameraResult listener) {
        // Without the flag, a photo is taken.
        start(activity, false, listener);
    }

    /** Asks for the camera permission, then opens the camera (for a video when video is set). */
    @PermissionRequired(Manifest.permission.CAMERA)
    public static void start(CameraRequest activity, boolean video, CameraResult listener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, null,
                    new Object[]{activity, Conversions.booleanObject(video), listener});
            ProceedingJoinPoint point = new CameraStartHandler(new Object[]{activity,
                    Conversions.booleanObject(video), listener, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = CameraActivity.class.getDeclaredMethod("start", CameraRequest.class,
                        boolean.class, CameraResult.class).getAnnotation(PermissionRequired.class);
                startAnnotation = annotation;
            }
            // The permission request may finish later, so start can return before the camera
            // opens.
            PermissionsAspect.aspectOf().aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (RuntimeException | Error e) {
            // Unchecked throwables pass through unchanged, and only checked ones are wrapped.
            throw e;
        } catch (Throwable throwable) {
            throw new IllegalStateException(throwable);
        }
    }

    /** The body of {@link #start(CameraRequest, boolean, CameraResult)}, run once permitted. */
    public static void startAroundBody(CameraRequest activity, boolean video, CameraResult listener,
                                       JoinPoint joinPoint) {
        // Only the folder is created, and the camera app writes the file itself.
        File file = createCameraFile(activity, video);
        Intent intent = new Intent(activity, CameraActivity.class);
        // A File is Serializable, and initData reads it back with getSerializableExtra.
        intent.putExtra(INTENT_KEY_IN_FILE, file);
        intent.putExtra(INTENT_KEY_IN_VIDEO, video);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Example: RESULT_OK with a 0-byte file falls to the last branch, so the file is
            // deleted and onCancel is called.
            if (resultCode == RESULT_OK && file.isFile() && file.length() > 0) {
                listener.onSelected(file);
            } else if (resultCode == RESULT_ERROR) {
                // The details fall back to the generic camera_error text when they are absent.
                String details = data == null ? null : data.getStringExtra(INTENT_KEY_OUT_ERROR);
                listener.onError(details != null ? details : activity.getString(R.string.camera_error));
            } else {
                // An empty file is what the camera leaves when it is left without a shot.
                file.delete();
                listener.onCancel();
            }
        });
    }

    /** A new file in the app's own pictures (or movies) folder, named by the time. */
    private static File createCameraFile(Activity activity, boolean video) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files folder is used instead.
        File folder = activity.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(activity.getFilesDir(), video ? "Movies" : "Pictures");
        }
        folder.mkdirs();
        // Names have one-second resolution, for example IMG_yyyyMMdd_HHmmss.jpg or
        // VID_yyyyMMdd_HHmmss.mp4.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(folder, (video ? "VID_" : "IMG_") + time + (video ? ".mp4" : ".jpg"));
    }

    /** No layout: the system camera app takes the picture. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        File file = (File) getIntent().getSerializableExtra(INTENT_KEY_IN_FILE);
        boolean video = getIntent().getBooleanExtra(INTENT_KEY_IN_VIDEO, false);
        // A missing file extra cannot be captured into, so the activity returns RESULT_ERROR at
        // once.
        if (file == null) {
            finishWithError(getString(R.string.camera_error));
            return;
        }
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        try {
            // The authority must match this app's FileProvider declaration, and a file outside its
            // configured paths throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            finishWithError(e.getMessage());
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    // Let the gallery and MediaStore know the new file.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{file.getPath()}, null, null);
                }
                // The camera's code passes through unchanged, and the caller checks the file
                // itself.
                setResult(resultCode);
                finish();
            });
        } catch (ActivityNotFoundException e) {
            finishWithError(getString(R.string.camera_error));
        }
    }

    private void finishWithError(String details) {
        // The caller reads the details from the error extra.
        setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, details));
        finish();
    }
}
