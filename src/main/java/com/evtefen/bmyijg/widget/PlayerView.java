/*
 * Builds its whole UI in code: a VideoView filling the frame, a translucent title bar at the top
 * and a controller at the bottom, with plain TextViews serving as buttons. The play state lives in
 * the playing flag and in one poll Runnable posted on this view. start sets the flag and schedules
 * the poll, while pause, completion and detaching clear the flag and remove the poll, so at most
 * one poll is ever pending. VideoView's prepared and completion callbacks set the seek bar range,
 * reset the play label and report to the player listener. The menu listener, separate from the
 * player listener, gets the menu button and the back key.
 */
package com.evtefen.bmyijg.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtefen.bmyijg.R;

import java.util.Locale;

/**
 * A video player: a VideoView with a title bar (back, title, menu) and a controller (play/pause,
 * position, seek bar, duration) over it. Tapping the video shows or hides both bars when the
 * controller is enabled. While playing, it updates the controller and polls the listener's
 * {@link PlayerListener#onTrialLimitReached} once a second, so the screen can stop at its trial
 * limit.
 */
public final class PlayerView extends FrameLayout {

    /** The menu: the device back key and the title bar's menu button. */
    public interface OnMenuListener {
        /**
         * Sent on the back key's ACTION_UP, and only while this view is dispatching the key.
         */
        void onPlayerBack(PlayerView playerView);

        void onPlayerMenu(PlayerView playerView);
    }

    public interface PlayerListener extends OnMenuListener {
        /** The video is ready; its duration is known. */
        void onPrepared(PlayerView player);

        /** The video played to its end. */
        void onVideoEnd(PlayerView player);

        /** The title bar's back button. */
        void onBackClick(PlayerView player);

        /** Polled once a second while playing; the screen compares the position with its limit. */
        void onTrialLimitReached(PlayerView player);
    }

    /**
     * Time between polls, in milliseconds.
     */
    private static final int POLL_MILLIS = 1000;

    private final VideoView videoView;
    private final LinearLayout titleBar;
    private final TextView titleView;
    private final LinearLayout controller;
    private final TextView playView;
    private final TextView positionView;
    private final SeekBar seekBar;
    private final TextView durationView;

    private PlayerListener playerListener;
    private OnMenuListener menuListener;
    /**
     * When false, both bars stay hidden and taps on the video do nothing.
     */
    private boolean showController = true;
    /**
     * True from start until pause, completion or detach; the poll reschedules itself only while
     * this stays true.
     */
    private boolean playing;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // A poll still queued after a pause stops here and does not reschedule.
            if (!playing) {
                return;
            }
            // While the VideoView is not actually playing, for example while buffering, the
            // progress update and the listener are skipped, but polling continues.
            if (videoView.isPlaying()) {
                updateProgress();
                if (playerListener != null) {
                    playerListener.onTrialLimitReached(PlayerView.this);
                }
            }
            // The listener may have paused the player.
            if (playing) {
                postDelayed(this, POLL_MILLIS);
            }
        }
    };

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        // Added first, so the bars added later draw above it.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnCompletionListener(this::onVideoCompletion);
        // The VideoView takes taps on the picture, while the bars above it take their own taps.
        videoView.setOnClickListener(v -> toggleBars());

        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // Black with half alpha, so the video shows through the bar.
        titleBar.setBackgroundColor(0x80000000);
        TextView backView = newBarText(context, R.string.player_back);
        backView.setOnClickListener(v -> {
            if (playerListener != null) {
                playerListener.onBackClick(this);
            }
        });
        titleBar.addView(backView);
        // A text id of 0 means newBarText sets no text.
        titleView = newBarText(context, 0);
        titleView.setSingleLine(true);
        // Zero width with weight 1 lets the title fill all the space between the back and menu
        // buttons.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView menuView = newBarText(context, R.string.player_menu);
        // Goes to menuListener, not playerListener, so it does nothing until setMenuListener is
        // called.
        menuView.setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onPlayerMenu(this);
            }
        });
        titleBar.addView(menuView);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.HORIZONTAL);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(0x80000000);
        playView = newBarText(context, R.string.player_play);
        playView.setOnClickListener(v -> {
            // Decides by the VideoView's real state rather than by the playing flag.
            if (videoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        controller.addView(playView);
        positionView = newBarText(context, 0);
        positionView.setText(formatDuration(0));
        controller.addView(positionView);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // A user's drag only updates the label; the seek itself waits until the finger
                // lifts, so dragging does not seek at every step.
                if (fromUser) {
                    positionView.setText(formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The progress is in milliseconds, because onVideoPrepared set the maximum to the
                // duration.
                seekTo(bar.getProgress());
            }
        });
        controller.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationView = newBarText(context, 0);
        durationView.setText(formatDuration(0));
        controller.addView(durationView);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView newBarText(Context context, int textId) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // 10 dp converted to pixels for the screen's density.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        if (textId != 0) {
            view.setText(textId);
        }
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** A file path or a URL. */
    public void setPath(String path) {
        // Preparing begins here, and onVideoPrepared follows when the video is ready.
        videoView.setVideoPath(path);
    }

    /** Whether the title bar and controller are shown (and a tap may show them again). */
    public void setShowController(boolean show) {
        showController = show;
        titleBar.setVisibility(show ? VISIBLE : GONE);
        controller.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setMenuListener(OnMenuListener listener) {
        this.menuListener = listener;
    }

    public void start() {
        videoView.start();
        playView.setText(R.string.player_pause);
        playing = true;
        // Removing the poll first means that calling start twice still leaves only one pending
        // poll.
        removeCallbacks(poll);
        postDelayed(poll, POLL_MILLIS);
    }

    public void pause() {
        videoView.pause();
        playView.setText(R.string.player_play);
        playing = false;
        removeCallbacks(poll);
    }

    /** Moves to the position in milliseconds. */
    public void seekTo(int position) {
        // The position label and seek bar update at once, even while paused.
        videoView.seekTo(position);
        updateProgress();
    }

    /** In milliseconds; -1 until the video is prepared. */
    public int getDuration() {
        return videoView.getDuration();
    }

    /** In milliseconds. */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int time) {
        // Negative times such as -1 show as 00:00. Example: 3725000 ms is 3725 s, which gives 1
        // hour, 2 minutes and 5 seconds, shown as 1:02:05, while 65000 ms shows as 01:05.
        int seconds = Math.max(time, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    private void onVideoPrepared(MediaPlayer player) {
        // A negative duration is clamped to 0, so the seek bar gets a valid maximum.
        int duration = Math.max(getDuration(), 0);
        seekBar.setMax(duration);
        durationView.setText(formatDuration(duration));
        if (playerListener != null) {
            playerListener.onPrepared(this);
        }
    }

    private void onVideoCompletion(MediaPlayer player) {
        // Stops polling the way pause does, but the VideoView has already ended by itself.
        playing = false;
        removeCallbacks(poll);
        playView.setText(R.string.player_play);
        updateProgress();
        if (playerListener != null) {
            playerListener.onVideoEnd(this);
        }
    }

    private void updateProgress() {
        int position = getCurrentPosition();
        seekBar.setProgress(position);
        positionView.setText(formatDuration(position));
    }

    private void toggleBars() {
        if (!showController) {
            return;
        }
        // Both bars always share one visibility, which is read from the title bar.
        int visibility = titleBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
        titleBar.setVisibility(visibility);
        controller.setVisibility(visibility);
    }

    /** With a menu listener, the back key (while the player has the focus) goes to onPlayerBack. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key actions are consumed, so the back key never reaches the screen; the listener is
        // called only on release, once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && menuListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                menuListener.onPlayerBack(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling and the playback, so no poll or player outlives the view.
        playing = false;
        removeCallbacks(poll);
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}
