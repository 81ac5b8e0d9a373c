/*
 * Hosts a MySurfaceView and plays a local video file into it, looping, through a MediaPlayer that
 * setUrl rebuilds on each call for an existing file. Preparation is asynchronous. The prepared,
 * completion and error events go to PreparedListener, CompletionListener and ErrorListener
 * objects, each built with this view and DEFAULT_STATE.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import debug.DebugLog;
import com.velronor.moudle.camera.R;

import java.io.File;

/**
 * 展示图案的SurfaceView
 */
public class PatternSurfaceView extends RelativeLayout {
    /**
     * Replaced on each setUrl call for an existing file, and null after a setup exception.
     */
    public MediaPlayer mediaPlayer;
    public final MySurfaceView surfaceView;
    public static final int DEFAULT_STATE = 0;


    public PatternSurfaceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_patter_surface, this);

        surfaceView = (MySurfaceView) findViewById(R.id.surfaceView);
    }

    public PatternSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_patter_surface, this);
        surfaceView = (MySurfaceView) findViewById(R.id.surfaceView);
    }

    public PatternSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_patter_surface, this);
        surfaceView = (MySurfaceView) findViewById(R.id.surfaceView);


    }

    public void setUrl(String url) {

        File file = new File(url);
        // A path that does not exist returns before anything is released, so a video that is
        // already playing keeps playing.
        if (!file.exists()) {
            DebugLog.getInstance();
            return;
        }

        try {
            // The previous player is released before a new one is created, so this view owns at
            // most one player at a time.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            //设置音频播放类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //设置本地资源路径
            mediaPlayer.setDataSource(file.getAbsolutePath());
            //设置SurfaceHolder
            mediaPlayer.setDisplay(surfaceView.getHolder());
            //设置循环播放
            mediaPlayer.setLooping(true);
            //异步准备并设置回调
            DebugLog.getInstance();
            // prepareAsync returns at once; the listeners set below handle the prepared,
            // completion and error events.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this, DEFAULT_STATE));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this, DEFAULT_STATE));
            mediaPlayer.setOnErrorListener(new ErrorListener(this, DEFAULT_STATE));
        } catch (Exception e) {
            // Setup errors are printed, and the new, unprepared player is released and cleared.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
