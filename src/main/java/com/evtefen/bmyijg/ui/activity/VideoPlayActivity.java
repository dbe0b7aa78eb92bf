/*
 * Full-screen video player configured by a Parcelable Builder carried in the "video" intent extra.
 * Callers chain Builder setters and call start, which parcels the builder into the intent;
 * initData reads it back, passes the title, path and controller visibility to PlayerView, and
 * optionally starts playback. initViews must run before initData because initData uses playerView,
 * and config must be set before the PlayerView callbacks, which read it for the resume position,
 * looping, finishing and the trial limit. Back and menu events are handed to PlayerHelper.
 */
package com.evtefen.bmyijg.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import base.BaseDialog;
import app.ui.dialog.PayDialogBuilder;
import app.util.PlayerHelper;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.widget.PlayerView;

import java.io.File;

public final class VideoPlayActivity extends app.common.BaseActivity
        implements PlayerView.PlayerListener {

    /**
     * Holds the playback options and doubles as the intent payload, so every field must survive a
     * round trip through the Parcel.
     */
    public static final class Builder implements Parcelable {
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
        private String path;
        private String title;
        private int progress;
        /**
         * Trial length in milliseconds; 60000 is one minute.
         */
        private int limitMillis = 60000; // 试看时常
        private boolean showController = true;
        private boolean looping = false;
        private boolean autoPlay = true;
        private boolean finishOnComplete = true;
        private boolean limitEnabled = true;

        public Builder() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: two strings, two ints, then five flag
         * bytes; changing one side without the other shifts every later value.
         */
        public Builder(Parcel in) {
            path = in.readString();
            title = in.readString();
            progress = in.readInt();
            limitMillis = in.readInt();
            showController = in.readByte() != 0x00;
            looping = in.readByte() != 0x00;
            autoPlay = in.readByte() != 0x00;
            finishOnComplete = in.readByte() != 0x00;
            limitEnabled = in.readByte() != 0x00;
        }

        private int getLimitMillis() {
            return limitMillis;
        }

        private int getProgress() {
            return progress;
        }

        private String getPath() {
            return path;
        }

        private String getTitle() {
            return title;
        }

        private boolean isFinishOnComplete() {
            return finishOnComplete;
        }

        private boolean isShowController() {
            return showController;
        }

        private boolean isLooping() {
            return looping;
        }

        private boolean isLimitEnabled() {
            return limitEnabled;
        }

        public Builder setShowController(boolean showController)  {
            this.showController = showController;
            return this;
        }

        public Builder setLimitMillis(int limitMillis)  {
            // Zero or negative input falls back to 60000 ms, e.g. setLimitMillis(-5) stores 60000.
            this.limitMillis = limitMillis > 0 ? limitMillis : 1000 * 60;
            return this;
        }

        public Builder setLooping(boolean looping)  {
            this.looping = looping;
            return this;
        }

        public Builder setProgress(int progress)  {
            this.progress = progress;
            return this;
        }

        public Builder setLimitEnabled(boolean limitEnabled)  {
            this.limitEnabled = limitEnabled;
            return this;
        }

        /**
         * The file name becomes the title only if no title was set before, so a later setTitle
         * call still replaces it.
         */
        public Builder setPathFromFile(File file)  {
            path = file.getPath();
            if (title == null) {
                title = file.getName();
            }
            return this;
        }

        public Builder setPath(String path)  {
            this.path = path;
            return this;
        }

        public Builder setTitle(String title)  {
            this.title = title;
            return this;
        }

        /**
         * A non-Activity context, such as the application context, has no task to join, so
         * FLAG_ACTIVITY_NEW_TASK is added.
         */
        public void start(Context context)  {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("video", this);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public Builder setAutoPlay(boolean autoPlay)  {
            this.autoPlay = autoPlay;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(title);
            dest.writeInt(progress);
            dest.writeInt(limitMillis);
            dest.writeByte((byte) (showController ? 0x01 : 0x00));
            dest.writeByte((byte) (looping ? 0x01 : 0x00));
            dest.writeByte((byte) (autoPlay ? 0x01 : 0x00));
            dest.writeByte((byte) (finishOnComplete ? 0x01 : 0x00));
            dest.writeByte((byte) (limitEnabled ? 0x01 : 0x00));
        }

        public Builder setFinishOnComplete(boolean finish) {
            this.finishOnComplete = finish;
            return this;
        }

    }


    private PlayerView playerView;
    private Builder config;

    @Override
    public void onVideoEnd(PlayerView player) {
        // Looping restarts from position 0; otherwise the screen closes only when finishOnComplete
        // is set, after the requested orientation is reset to unspecified.
        if (config.isLooping()) {
            playerView.seekTo(0);
            playerView.start();
        } else {
            if (config.isFinishOnComplete()) {
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                finish();
            }
        }
    }

    @Override
    public void onBackClick(PlayerView player) {
        onBackPressed();
    }

    @Override
    public void onTrialLimitReached(PlayerView player) {
        if (!config.isLimitEnabled()) {
            int limit = config.getLimitMillis();
            // Repeats the builder's fallback: a non-positive limit becomes 60000 ms.
            if (limit <= 0) {
                limit = 1000 * 60;
            }
            // Playback pauses once the position passes the limit, e.g. 60001 ms against 60000;
            // confirming the dialog closes the player, and the other callbacks only dismiss it.
            if (playerView.getCurrentPosition() > limit) {
                playerView.pause();
                new PayDialogBuilder.Builder(getActivity()).setTitle("播放提示").setMessage("您需要开通相关科目才能继续观看视频").setGravity(Gravity.CENTER).setTip("").setConfirm("我知道了").setCancel(null).setNeutral(null).setListener(new PayDialogBuilder.Callback() {
                    @Override
                    public void onConfirm(BaseDialog dialog)  {
                        dialog.dismiss();
                        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        finish();
                    }

                    @Override
                    public void onNeutral(BaseDialog dialog)  {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog)  {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    @Override
    public void initData() {

        // A missing extra closes the screen at once, before any PlayerView setup.
        config = getParcelableExtra("video");

        if (config == null) {
            finish();
            return;
        }

        playerView.setTitle(config.getTitle());
        playerView.setPath(config.getPath());
        playerView.setShowController(config.isShowController());

        // autoPlay defaults to true; when it is false, playback waits for the user.
        if (config.isAutoPlay()) {
            playerView.start();
        }
    }

    @Override
    public void initViews() {
        playerView = findViewById(R.id.pv_video_play_view);
        playerView.setPlayerListener(this);
        // The activity receives both the playback callbacks and the back and menu events.
        playerView.setMenuListener(this);
    }

    @NonNull
    @Override
    public ImmersionBar configImmersiveBar() {
        return super.configImmersiveBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onPrepared(PlayerView player) {
        // The resume point is applied once the player reports that it is prepared; a value of 0 or
        // less leaves playback at the start.
        int progress = config.getProgress();
        timber.log.Timber.e("progress=%s", progress);
        timber.log.Timber.e("getDuration=%s", playerView.getDuration());

        if (progress > 0) {
            playerView.seekTo(progress);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_play_activity;
    }


    @Override
    public void onPlayerBack(PlayerView playerView) {
        PlayerHelper.handleBack(this, playerView);
    }

    @Override
    public void onPlayerMenu(PlayerView playerView) {
        PlayerHelper.handleMenu(this, playerView);
    }
}
