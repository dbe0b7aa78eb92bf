/*
 * Lets a caller pick one or more device videos and get them back through a callback. The static
 * start methods go through PermissionsAspect's around advice, which receives a closure that, when
 * proceeded, runs startAroundBody to open this screen for a result with the maximum as an extra.
 * On the screen, initData reads that maximum, queries MediaStore on a background thread and hands
 * the list to the adapter on the UI thread. Taps toggle entries in selectedVideos, a list the
 * adapter shares. The commit button returns the chosen videos as a parcelable list, and the result
 * callback turns that into onSelected or onCancel.
 */
package com.evtefen.bmyijg.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoSelectAdapter;
import app.aop.PermissionRequired;
import base.CameraRequest;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.aop.PermissionsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Picks up to a maximum of videos from the device's MediaStore (newest first, two a row, each with
 * its duration and size) and hands them to the listener.
 */
public final class VideoSelectActivity extends CameraRequest {

    /** The chosen videos, or nothing (cancelled). */
    public interface VideoSelectResult {
        /**
         * Called only with a non-empty list, taken from the result of the screen that start
         * opened.
         */
        void onSelected(List<VideoBean> data);

        /**
         * Also called when the screen returns no list or an empty one, or ends without RESULT_OK;
         * it is empty by default, so callers may ignore it.
         */
        default void onCancel() {
        }
    }

    /** A video on the device: its path, duration in milliseconds and size in bytes. */
    public static final class VideoBean implements Parcelable {

        /**
         * Reads the fields in the order writeToParcel writes them: path, then duration, then size;
         * the two longs are told apart only by their order, so both methods must change together.
         */
        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel source) {
                return new VideoBean(source.readString(), source.readLong(), source.readLong());
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };

        private final String path;
        private final long duration;
        private final long size;

        /**
         * path must be non-null, because equals and hashCode dereference it.
         */
        public VideoBean(String path, long duration, long size) {
            this.path = path;
            this.duration = duration;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public long getDuration() {
            return duration;
        }

        public long getSize() {
            return size;
        }

        /** Two beans are the same video when their paths are equal. */
        @Override
        public boolean equals(Object other) {
            // Duration and size are ignored, so toggle's contains and remove find a bean from the
            // adapter even when it is a different instance with the same path.
            return other instanceof VideoBean && path.equals(((VideoBean) other).path);
        }

        @Override
        public int hashCode() {
            // Hashes only the path, matching equals.
            return path.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeLong(duration);
            dest.writeLong(size);
        }
    }

    /**
     * Intent extra keys: the first carries maxSelect into the screen, and the second carries the
     * chosen list back out.
     */
    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";

    /**
     * Static part of the join point for start(CameraRequest, int, VideoSelectResult), built once
     * in the static block below.
     */
    private static JoinPoint.StaticPart startJoinPoint;
    /**
     * Holds the PermissionRequired annotation on start, filled by reflection on the first call.
     */
    private static Annotation startAnnotation;

    static {
        Factory factory = new Factory("VideoSelectActivity.java", VideoSelectActivity.class);
        // The described signature must match the three-argument start exactly, including parameter
        // types and names, because it is what the aspect sees of that method.
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                Modifier.PUBLIC | Modifier.STATIC, "start", VideoSelectActivity.class,
                new Class[]{CameraRequest.class, int.class, VideoSelectResult.class},
                new String[]{"activity", "maxSelect", "listener"}, new Class[0], void.class), 0);
    }

    /**
     * Shared with the adapter by reference, so changes show up when the adapter redraws an item;
     * toggle refuses additions past maxSelect, so its size never exceeds that limit.
     */
    private final ArrayList<VideoBean> selectedVideos = new ArrayList<>();
    private int maxSelect;
    private TextView commitView;
    private VideoSelectAdapter adapter;

    /**
     * Single-video shortcut that uses a maxSelect of 1.
     */
    public static void start(CameraRequest activity, VideoSelectResult listener) {
        start(activity, 1, listener);
    }

    /** Asks for the storage permission, then lets the user choose up to maxSelect videos. */
    @PermissionRequired(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void start(CameraRequest activity, int maxSelect, VideoSelectResult listener) {
        try {
            // Packs the arguments, with maxSelect boxed, into a join point the aspect can inspect.
            JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, null,
                    new Object[]{activity, Conversions.intObject(maxSelect), listener});
            // The closure holds the same arguments plus the join point, in the slot order that
            // StartClosure.run reads them back.
            ProceedingJoinPoint point = new StartClosure(new Object[]{activity,
                    Conversions.intObject(maxSelect), listener, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = startAnnotation;
            // The reflective lookup runs only while the cache is empty; later calls reuse the
            // stored annotation.
            if (annotation == null) {
                annotation = VideoSelectActivity.class.getDeclaredMethod("start", CameraRequest.class,
                        int.class, VideoSelectResult.class).getAnnotation(PermissionRequired.class);
                startAnnotation = annotation;
            }
            // The body runs only if the aspect proceeds the closure.
            PermissionsAspect.aspectOf().aroundJoinPoint(point, (PermissionRequired) annotation);
        } catch (RuntimeException | Error e) {
            // Unchecked exceptions and errors pass through unchanged; any checked throwable from
            // the advice is wrapped, because start declares none.
            throw e;
        } catch (Throwable throwable) {
            throw new IllegalStateException(throwable);
        }
    }

    /** Runs the body of start once the permission is granted; slots: activity, max, listener, join point. */
    private static final class StartClosure extends AroundClosure {
        StartClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // Casts each slot back to its declared type and unboxes maxSelect; the order must
            // match the array built in start.
            startAroundBody((CameraRequest) state[0], Conversions.intValue(state[1]),
                    (VideoSelectResult) state[2], (JoinPoint) state[3]);
            return null;
        }
    }

    /** The body of {@link #start(CameraRequest, int, VideoSelectResult)}. */
    static void startAroundBody(CameraRequest activity, int maxSelect, VideoSelectResult listener,
                                JoinPoint joinPoint) {
        // Rejects zero and negative values: for example, a maxSelect of 0 throws before any screen
        // opens.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("maxSelect must be at least 1");
        }
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // With a null listener, the result is dropped silently.
            if (listener == null) {
                return;
            }
            // A null intent and a missing extra both give a null list, and that list goes to
            // onCancel.
            ArrayList<VideoBean> list = data == null ? null : data.getParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_select_activity;
    }

    @Override
    public void initViews() {
        setTitle(R.string.video_select_title);
        RecyclerView listView = findViewById(R.id.rv_video_select_list);
        commitView = findViewById(R.id.tv_video_select_commit);
        commitView.setOnClickListener(this::onCommitClick);

        // The adapter gets the same selectedVideos list so it can mark the chosen items, and taps
        // toggle items by adapter position.
        adapter = new VideoSelectAdapter(this, selectedVideos);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> toggle(position));
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Defaults to 1 when the extra is absent; commitView must already be set, because
        // updateCommit dereferences it.
        maxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        updateCommit();
        // The MediaStore query and the file checks run off the UI thread; the results are posted
        // back and dropped if the screen is finishing by then.
        new Thread(() -> {
            List<VideoBean> videos = queryVideos();
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    adapter.setData(videos);
                }
            });
        }, "VideoSelect").start();
    }

    /** The device's videos, newest first, whose files exist. */
    private List<VideoBean> queryVideos() {
        // Returns an empty list, never null, when the cursor is null or the query fails.
        List<VideoBean> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};
        // Asks only for rows with a size above 0, newest modification first; the cursor closes
        // when the try block ends.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.SIZE + " > ?", new String[]{"0"},
                MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows whose DATA path is null or is not an existing regular file are skipped, so
                // a stale MediaStore row never reaches the list.
                if (path != null && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(durationIndex), cursor.getLong(sizeIndex)));
                }
            }
        } catch (RuntimeException e) {
            // A failing query or a missing column is logged, and whatever was collected so far is
            // returned.
            Timber.e(e);
        }
        return videos;
    }

    /**
     * Deselects a chosen video; otherwise it adds the video if fewer than maxSelect are chosen, or
     * shows the limit hint and changes nothing. Example: with maxSelect 2 and two videos chosen,
     * tapping a third shows the toast, while tapping a chosen one removes it and leaves one.
     */
    private void toggle(int position) {
        VideoBean video = adapter.getItem(position);
        if (selectedVideos.contains(video)) {
            selectedVideos.remove(video);
        } else if (selectedVideos.size() >= maxSelect) {
            toast(getString(R.string.select_max_hint, maxSelect));
            return;
        } else {
            selectedVideos.add(video);
        }
        // Only the tapped item is redrawn, and then the commit text is refreshed.
        adapter.notifyItemChanged(position);
        updateCommit();
    }

    private void updateCommit() {
        // Shows the chosen count against the maximum, such as 1 of 3; the button stays disabled
        // while nothing is chosen, so a commit never returns an empty list.
        commitView.setText(getString(R.string.select_confirm_count, selectedVideos.size(), maxSelect));
        commitView.setEnabled(!selectedVideos.isEmpty());
    }

    private void onCommitClick(View view) {
        // Puts the live selectedVideos list into the result intent as parcelable extras.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST, selectedVideos));
        finish();
    }
}
