/*
 * Plays the boot video screen, locked to portrait except on API 26, and drives timing through a
 * main-looper MessageHandler. onCreate posts the video-end message after 1300 ms; onPause releases
 * the player, and onResume, when replayOnResume is set, posts a replay after 100 ms and rearms the
 * 1300 ms end message. onDestroy releases the view and drops every pending message before leaving
 * GlideUtils's stack.
 */
package com.calvetec.hohempro.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import logging.LogUtils;
import app.nav.GlideUtils;
import app.camera.VideoTextureController;

import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.view.PubBootVideoRelayout;

public class BootVideoActivity extends Activity {
    public boolean isPortraitScreen;
    public PubBootVideoRelayout videoView;

    public final int msgReplay = 10020;
    public final int msgVideoEnd = 1021;
    public boolean replayOnResume = false;
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 4);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // not applied on API 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_boot_video);
        // Defaults to portrait when the extra is absent; otherwise the extra's value is used.
        isPortraitScreen = getIntent().hasExtra("isPortraitScreen") ? getIntent().getBooleanExtra("isPortraitScreen", false) : true;
        LogUtils.log();
        // ui
        videoView = findViewById(R.id.bv_video);
        // Removing first keeps a single end message queued, 1300 ms after creation.
        handler.removeMessages(msgVideoEnd);
        handler.sendEmptyMessageDelayed(msgVideoEnd, 1300);
        videoView.setBootVideoDialogListener(new com.google.firebase.messaging.SharedCallbacks(this, 24));
        GlideUtils.getInstanceUnsafe().pushActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
        // A null token removes all callbacks and messages, so none fire after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        GlideUtils.getInstanceUnsafe().popActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoTextureController player = videoView.player;
        if (player != null) {
            // The player is released on pause, which is why a resume must schedule a replay.
            player.releasePlayer();
        }
        LogUtils.log();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (replayOnResume) {
            handler.removeMessages(msgReplay);
            handler.sendEmptyMessageDelayed(msgReplay, 100);

            // Replay
            handler.removeMessages(msgVideoEnd);
            handler.sendEmptyMessageDelayed(msgVideoEnd, 1300);
        }
        LogUtils.log();
    }
}
