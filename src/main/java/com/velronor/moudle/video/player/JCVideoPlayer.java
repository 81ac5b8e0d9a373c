package com.velronor.moudle.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Timer;

import app.ble.DispatchTask;
import photo.loader.AudioFocusListener;
import photo.loader.VideoPlayerManager;

/**
 * The base video player view. It shows the shared JCResizeTextureView of VideoPlayerManager, a
 * start/pause button, and a bottom bar with the played time, a seek bar and the total time. One
 * player plays at a time (currentPlayer); MediaPlayer events reach it through VideoPlayerManager.
 * States: 0 normal, 1 preparing, 2 preparing a changed url, 3 playing, 4 buffering, 5 paused,
 * 6 completed, 7 error. Screens: 0 normal, 1 list, 2 fullscreen, 3 tiny window.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_CHANGING_URL = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PLAYING_BUFFERING_START = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** The player that owns VideoPlayerManager's MediaPlayer and texture view, or null. */
    public static JCVideoPlayer currentPlayer;
    /** State saved when buffering starts (MediaPlayer info 701), restored at 702; -1 when none. */
    public static int stateBeforeBuffering = -1;
    /** Set once the user agreed to play over a mobile network. */
    public static boolean dialogConfirmed = false;
    public static final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();

    public int currentState = STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public LinkedHashMap<Object, Object> urlMap = new LinkedHashMap<>();
    public int urlMapIndex = 0;
    public Object[] objects = new Object[0];

    public final FrameLayout textureViewContainer;
    public final ImageView startButton;
    public final LinearLayout bottomContainer;
    public final TextView currentTimeText;
    public final SeekBar progressBar;
    public final TextView totalTimeText;
    public Timer progressTimer;
    public boolean touchingProgressBar;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureViewContainer.setOnClickListener(this);

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x99000000);
        bottomContainer.setPadding(dp(8), 0, dp(8), 0);
        currentTimeText = timeText(context);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeText = timeText(context);
        bottomContainer.addView(currentTimeText);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bottomContainer.addView(totalTimeText);
        bottomContainer.setVisibility(View.INVISIBLE);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
        resetProgressAndTime();
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        text.setPadding(dp(4), 0, dp(4), 0);
        return text;
    }

    public int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 65000 ms gives "01:05", 3725000 ms "01:02:05". */
    public static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Sets up one url; the url map gets it as its only entry. */
    public void setUp(String url, int defaultUrlMapIndex, int screen, Object... objects) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        map.put("0", url);
        setUp(map, defaultUrlMapIndex, screen, objects);
    }

    /**
     * Sets up the urls to choose from (the entry at defaultUrlMapIndex plays; an index past the end
     * plays the last one), the screen kind and extra values such as the title. Does nothing while
     * this player already plays the same url.
     */
    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        if (urlMap == null || urlMap.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(defaultUrlMapIndex, urlMap.size() - 1));
        String url = String.valueOf(new ArrayList<Object>(urlMap.values()).get(index));
        if (currentPlayer == this && currentState != STATE_NORMAL && url.equals(getCurrentUrl())) {
            return;
        }
        if (currentPlayer == this) {
            releaseAllVideos();
        }
        this.urlMap = new LinkedHashMap<Object, Object>(urlMap);
        this.urlMapIndex = index;
        this.currentScreen = screen;
        this.objects = objects == null ? new Object[0] : objects;
        setState(STATE_NORMAL);
    }

    public String getCurrentUrl() {
        if (urlMap.isEmpty()) {
            return "";
        }
        return String.valueOf(new ArrayList<Object>(urlMap.values()).get(Math.min(urlMapIndex, urlMap.size() - 1)));
    }

    /**
     * Releases any other playing player, puts a new texture view into this player and hands the url
     * to VideoPlayerManager, which prepares the MediaPlayer once the surface exists.
     */
    public void startVideo() {
        releaseAllVideos();
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        removeTextureView();
        JCResizeTextureView textureView = new JCResizeTextureView(getContext());
        textureView.setSurfaceTextureListener(manager);
        VideoPlayerManager.textureView = textureView;
        textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        String url = getCurrentUrl();
        VideoPlayerManager.sharedUrlKey = url;
        manager.sourceUrl = url;
        currentPlayer = this;
        setState(STATE_PREPARING);
    }

    public void removeTextureView() {
        textureViewContainer.removeAllViews();
    }

    /** Moves the player to a state and shows it. */
    public void setState(int state) {
        currentState = state;
        switch (state) {
            case STATE_NORMAL:
                cancelProgressTimer();
                resetProgressAndTime();
                if (currentPlayer == this) {
                    currentPlayer = null;
                }
                break;
            case STATE_PREPARING:
            case STATE_PREPARING_CHANGING_URL:
                resetProgressAndTime();
                break;
            case STATE_PLAYING:
            case STATE_PLAYING_BUFFERING_START:
            case STATE_PAUSE:
                startProgressTimer();
                break;
            case STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                progressBar.setProgress(100);
                currentTimeText.setText(totalTimeText.getText());
                break;
            case STATE_ERROR:
                cancelProgressTimer();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    public void updateStartImage() {
        startButton.setImageResource(currentState == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** MediaPlayer reported the first video frame: a preparing player now plays. */
    public void onRenderingStart() {
        if (currentState == STATE_PREPARING || currentState == STATE_PREPARING_CHANGING_URL) {
            setState(STATE_PLAYING);
        }
    }

    public void startBuffering() {
        setState(STATE_PLAYING_BUFFERING_START);
    }

    public void onPlaybackError() {
        setState(STATE_ERROR);
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public void onPlaybackCompleted() {
        setState(STATE_AUTO_COMPLETE);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            exitFullscreen();
        }
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setBufferProgress(int percent) {
        if (currentState != STATE_NORMAL && currentState != STATE_PREPARING) {
            progressBar.setSecondaryProgress(percent);
        }
    }

    public int getCurrentPositionWhenPlaying() {
        if (currentState != STATE_PLAYING && currentState != STATE_PAUSE && currentState != STATE_PLAYING_BUFFERING_START) {
            return 0;
        }
        try {
            return VideoPlayerManager.getInstance().mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        try {
            return VideoPlayerManager.getInstance().mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Shows the played part as a percent and both times; the bar keeps still while it is dragged. */
    public void setProgressAndTime(int progress, int position, int duration) {
        if (!touchingProgressBar && progress >= 0) {
            progressBar.setProgress(progress);
        }
        if (position > 0) {
            currentTimeText.setText(formatTime(position));
        }
        totalTimeText.setText(formatTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(0));
    }

    /** Updates the progress every 300 ms on the view's handler while a video plays. */
    public void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new DispatchTask(this, 7), 0, 300);
    }

    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /** Leaves fullscreen: the window shows its status bar again and the player is a normal view. */
    public void exitFullscreen() {
        currentScreen = SCREEN_LAYOUT_NORMAL;
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            onStartClicked();
        }
    }

    /** Start plays from the beginning, pauses while playing, resumes while paused. */
    public void onStartClicked() {
        if (getCurrentUrl().isEmpty()) {
            return;
        }
        if (currentState == STATE_NORMAL || currentState == STATE_ERROR || currentState == STATE_AUTO_COMPLETE) {
            startVideo();
        } else if (currentState == STATE_PLAYING) {
            VideoPlayerManager.getInstance().mediaPlayer.pause();
            setState(STATE_PAUSE);
        } else if (currentState == STATE_PAUSE) {
            VideoPlayerManager.getInstance().mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeText.setText(formatTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = false;
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
            int time = seekBar.getProgress() * getDuration() / 100;
            VideoPlayerManager.getInstance().mediaPlayer.seekTo(time);
        }
    }

    /** Stops this player if it is the one playing. */
    public void release() {
        if (currentPlayer == this) {
            releaseAllVideos();
        } else if (currentState != STATE_NORMAL) {
            setState(STATE_NORMAL);
        }
    }

    /**
     * Stops whatever plays: the MediaPlayer is reset for the next video, the kept surface and
     * texture view are dropped and the playing view goes back to its normal state.
     */
    public static void releaseAllVideos() {
        JCVideoPlayer player = currentPlayer;
        currentPlayer = null;
        stateBeforeBuffering = -1;
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        try {
            manager.mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        manager.videoWidth = 0;
        manager.videoHeight = 0;
        VideoPlayerManager.surfaceTexture = null;
        VideoPlayerManager.textureView = null;
        if (player != null) {
            player.removeTextureView();
            if (player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                player.exitFullscreen();
            }
            player.setState(STATE_NORMAL);
            Activity activity = findActivity(player.getContext());
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            AudioManager audioManager = (AudioManager) player.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        }
    }

    public static void releaseAll() {
        releaseAllVideos();
    }

    /**
     * Back key: a fullscreen player leaves fullscreen and true is returned; otherwise false and the
     * caller handles the key.
     */
    public static boolean backPressed() {
        JCVideoPlayer player = currentPlayer;
        if (player != null && player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            player.exitFullscreen();
            return true;
        }
        return false;
    }
}
