/*
 * Plays a video that initViews copies into the cache, with a tap-to-toggle control overlay, a
 * play/pause button and a seek bar. initViews wires the views and listeners, starts a background
 * CameraTaskRunnable of kind 16 and begins playback at once. The main-thread handler applies
 * progress messages to the seek bar and the time text. isPlaying is set by the play/pause button
 * and cleared in onDestroy before playback stops.
 */
package com.calvetec.hohempro.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.camera2.ProgressSeekListener;
import com.velronor.moudle.camera.view.CompletionListener;
import com.velronor.moudle.camera.view.PreparedListener;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import debug.DebugLog;
import com.calvetec.hohempro.baselib.utils.TimeUtils;

/**
 * 查看视频
 */
@SuppressLint("NonConstantResourceId")
public class LookVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only a starting value; initViews replaces it with the path returned by copying the guide
     * video to the cache.
     */
    public String videoPath = "/storage/emulated/0/Velronor_Pro/video/1582797448.mp4";

    public RelativeLayout topBar;

    public VideoView videoView;
    public ImageView playImage;

    public TextView timeTV;
    public SeekBar seekBar;
    public TextView durationTV;

    /**
     * Starts false, so the first tap on the video shows the overlay and later taps alternate.
     */
    public boolean isTopAndBottomViewHide = false;

    public RelativeLayout horizontalL;
    public RelativeLayout verticalL;

    public MediaPlayer mMediaPlayer;

    /**
     * Created in initViews with this activity as both of its first two arguments.
     */
    public android.support.v4.media.MainThreadHandler audioHelper;
    public boolean isPlaying = true;

    /**
     * Message 1, sent about every 100 ms while playing (CameraTaskRunnable kind 16), moves the
     * seek bar and the current-time text to the playback position.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1 && videoView != null) {
            int position = videoView.getCurrentPosition();
            seekBar.setProgress(position);
            timeTV.setText(TimeUtils.formatTime(position));
        }
        return true;
    });

    @Override
    public final int getLayoutId() {
        return R.layout.activity_go_look_video;
    }

    @Override
    public final void initViews() {
        super.initViews();
        videoPath = AudioDisplayUtils.getInstance().copyFileToCacheQuietly(this,
                "guide_video_joy_ch.mp4");

        topBar = findViewById(R.id.actionBar);
        videoView = findViewById(R.id.videoView);
        playImage = findViewById(R.id.iv_play_stop);

        timeTV = findViewById(R.id.tv_current_time);
        seekBar = findViewById(R.id.time_seek_bar);
        durationTV = findViewById(R.id.tv_total_time);

        horizontalL = findViewById(R.id.rl_horizontal);
        verticalL = findViewById(R.id.rl_vertical);

        topBar.setOnClickListener(this);
        playImage.setOnClickListener(this);

        videoView.setOnClickListener(this);

        audioHelper = new android.support.v4.media.MainThreadHandler(this, this, 0);

        // Background worker of kind 16, started before the video URI is set.
        new Thread(new CameraTaskRunnable(this, 16)).start();

        String mVideoPath = videoPath;

        Uri uri = Uri.parse(mVideoPath);
        videoView.setVideoURI(uri);

        // The completion, seek-bar and prepared listeners each take this activity plus a kind
        // number that selects their behavior.
        videoView.setOnCompletionListener(new CompletionListener(this, 1));

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 2));
        videoView.setOnPreparedListener(new PreparedListener(this, 1));

        // Any current playback is paused before start, and the play button is hidden because the
        // video is already running.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.start();
        playImage.setVisibility(View.GONE);

        videoView.requestFocus();

        DebugLog.log();
        videoView.getDuration();


    }

    @Override
    public final void onDestroy() {
        // The flag is cleared before playback stops and before the base class tears the activity
        // down.
        isPlaying = false;

        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.actionBar) {
            // Taps on the action bar are ignored

        } else if (id == R.id.videoView) {
            // With the flag true, the tap hides both layouts and the button and clears the flag;
            // with it false, the tap shows them and sets the flag.
            if (isTopAndBottomViewHide) {
                horizontalL.setVisibility(View.INVISIBLE);
                verticalL.setVisibility(View.INVISIBLE);
                playImage.setVisibility(View.GONE);
            } else {
                horizontalL.setVisibility(View.VISIBLE);
                verticalL.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
            }
            isTopAndBottomViewHide = !isTopAndBottomViewHide;

        } else if (id == R.id.iv_play_stop) {
            // Pausing sets isPlaying false and shows the play icon; resuming sets it true and
            // shows the pause icon, so the icon names the next action.
            if (videoView.isPlaying()) {
                isPlaying = false;
                videoView.pause();
                playImage.setImageResource(R.drawable.play_selector);
            } else {
                isPlaying = true;
                videoView.start();
                playImage.setImageResource(R.drawable.pause_selector);
            }
        }
    }
}
