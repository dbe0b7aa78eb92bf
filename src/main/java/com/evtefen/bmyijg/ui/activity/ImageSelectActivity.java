/*
 * Lets the user pick up to maxSelect images. The pick starts in three layers: start makes the join
 * point and calls startAroundBody. startAroundBody wraps the arguments in an
 * ImageSelectPickHandler and hands them to PermissionsAspect. Once the storage permission is
 * granted, the aspect proceeds to the step that launches this activity. The activity loads
 * MediaStore paths on a background thread and toggles selections in selectedImages, a list it
 * shares with the adapter. It can also add a camera shot, and it returns the selection as a string
 * list extra.
 */
package com.evtefen.bmyijg.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageSelectAdapter;
import app.aop.DebugLog;
import app.aop.PermissionRequired;
import app.bridge.ImageSelectPickHandler;
import app.bridge.ImageSelectResultHelper;
import base.CameraRequest;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.aop.PermissionsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Picks up to a maximum of images from the device's MediaStore (newest first, three a row), or
 * takes one with the camera, and hands their paths to the listener.
 */
public final class ImageSelectActivity extends CameraRequest {

    /** The chosen image paths, or nothing (cancelled). */
    public interface ImageSelectResult {
        void onSelected(List<String> data);

        default void onCancel() {
            ImageSelectResultHelper.onCancel(this);
        }
    }

    /**
     * The maximum comes in as an extra, and the chosen paths go out as a string list extra.
     */
    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    private static JoinPoint.StaticPart startJoinPoint;
    /**
     * Filled on first use by reflection, then reused.
     */
    private static Annotation startAnnotation;

    static {
        Factory factory = new Factory("ImageSelectActivity.java", ImageSelectActivity.class);
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                Modifier.PUBLIC | Modifier.STATIC, "start", ImageSelectActivity.class,
                new Class[]{CameraRequest.class, int.class, ImageSelectResult.class},
                new String[]{"activity", "maxSelect", "listener"}, new Class[0], void.class), 0);
    }

    /**
     * This list object is handed to the adapter, which reads it to show each item's selected
     * state.
     */
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private int maxSelect;
    private RecyclerView listView;
    private TextView commitView;
    private ImageSelectAdapter adapter;

    public static void start(CameraRequest activity, ImageSelectResult listener) {
        // Without a maximum, one image is allowed.
        start(activity, 1, listener);
    }

    /** Asks for the storage permission, then lets the user choose up to maxSelect images. */
    @DebugLog
    @PermissionRequired(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void start(CameraRequest activity, int maxSelect, ImageSelectResult listener) {
        JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, null,
                new Object[]{activity, Conversions.intObject(maxSelect), listener});
        // Nothing weaves @DebugLog, so its layer (ImageSelectStartHandler's body) runs directly.
        startAroundBody(activity, maxSelect, listener, joinPoint);
    }

    /** The @PermissionRequired layer: runs {@link #pickAroundBody} once the permission is granted. */
    public static void startAroundBody(CameraRequest activity, int maxSelect, ImageSelectResult listener,
                                       JoinPoint joinPoint) {
        try {
            ProceedingJoinPoint point = new ImageSelectPickHandler(new Object[]{activity,
                    Conversions.intObject(maxSelect), listener, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                // These parameter types must match start exactly, or the lookup fails and becomes
                // an IllegalStateException.
                annotation = ImageSelectActivity.class.getDeclaredMethod("start", CameraRequest.class,
                        int.class, ImageSelectResult.class).getAnnotation(PermissionRequired.class);
                startAnnotation = annotation;
            }
            // Granting can happen later, so start may return before the screen opens.
            PermissionsAspect.aspectOf().aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable throwable) {
            throw new IllegalStateException(throwable);
        }
    }

    /** The body of {@link #start(CameraRequest, int, ImageSelectResult)}. */
    public static void pickAroundBody(CameraRequest activity, int maxSelect, ImageSelectResult listener,
                                      JoinPoint joinPoint) {
        // Example: maxSelect 0 throws here, only after the permission step has run.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("maxSelect must be at least 1");
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            // Only RESULT_OK with a non-empty list counts as a selection, and everything else,
            // including a missing extra, is reported as cancelled.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initViews() {
        setTitle(R.string.image_select_title);
        listView = findViewById(R.id.rv_image_select_list);
        commitView = findViewById(R.id.tv_image_select_commit);
        findViewById(R.id.tv_image_select_camera).setOnClickListener(this::onCameraClick);
        commitView.setOnClickListener(this::onCommitClick);

        adapter = new ImageSelectAdapter(this, selectedImages);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> toggle(position));
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        maxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        // The commit button shows 0 selected and starts disabled before any image loads.
        updateCommit();
        // The query runs off the UI thread, and the results are dropped if the screen is finishing
        // when they arrive.
        new Thread(() -> {
            List<String> images = queryImages();
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    adapter.setData(images);
                }
            });
        }, "ImageSelect").start();
    }

    /** The paths of the device's images, newest first, whose files exist. */
    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Rows with size 0 are excluded, newest modified first, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + " > ?", new String[]{"0"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return images;
            }
            // A missing column throws IllegalArgumentException, which is logged below and leaves
            // the list empty.
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows whose file no longer exists at that path are skipped.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        return images;
    }

    private void toggle(int position) {
        String path = adapter.getItem(position);
        // Example: with maxSelect 3 and three chosen, tapping a chosen image removes it, while
        // tapping a new one only shows the limit hint.
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        } else if (selectedImages.size() >= maxSelect) {
            toast(getString(R.string.select_max_hint, maxSelect));
            return;
        } else {
            selectedImages.add(path);
        }
        // Only the tapped cell is rebound to show its new state.
        adapter.notifyItemChanged(position);
        updateCommit();
    }

    private void updateCommit() {
        commitView.setText(getString(R.string.select_confirm_count, selectedImages.size(), maxSelect));
        // Commit stays disabled until at least one image is chosen.
        commitView.setEnabled(!selectedImages.isEmpty());
    }

    /** The photo goes first in the grid and is chosen while there is room. */
    private void onCameraClick(View view) {
        CameraActivity.start(this, new CameraActivity.CameraResult() {
            @Override
            public void onSelected(File file) {
                String path = file.getPath();
                // The adapter's data is copied so the new photo can be put first without changing
                // the list the adapter holds.
                List<String> images = new ArrayList<>(adapter.getData());
                images.add(0, path);
                adapter.setData(images);
                // Example: with maxSelect 1 and one image already chosen, the photo joins the grid
                // but is not selected.
                if (selectedImages.size() < maxSelect) {
                    selectedImages.add(path);
                }
                updateCommit();
            }

            @Override
            public void onError(String details) {
                toast(details);
            }
        });
    }

    private void onCommitClick(View view) {
        // The shared selection list is sent back directly, in the order the images were chosen.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selectedImages));
        finish();
    }
}
