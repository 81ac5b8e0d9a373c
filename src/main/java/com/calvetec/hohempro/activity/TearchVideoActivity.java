/*
 * Plays one video taken from intent extras: initViews stores the title and address and wires the
 * right-side button, onResume sets up the player each time the screen comes to the front, and
 * onPause and onDestroy release all players. Setup and release swallow any exception, so a failure
 * leaves the screen open without playback.
 */
package com.calvetec.hohempro.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import debug.DebugLog;
import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import photo.loader.VideoPlayerManager;

import java.util.LinkedHashMap;

public class TearchVideoActivity extends BaseActivity {
    public JCVideoPlayerStandard videoPlayer;
    public String title = "";
    public String address = "";

    @Override
    public final int getLayoutId() {
        return 2131558495;
    }

    @Override
    public final void initViews() {
        super.initViews();
        currentActivity.getResources().getString(2131952569);
        TextView titleView = (TextView) findViewById(R.id.welcome_tv);
        TextView skipBtn = (TextView) findViewById(R.id.skip_tv);
        // title and address become null when the extras are missing, and onResume uses them as
        // they are.
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.rl_right_img);
        linearLayout.setOnClickListener(new ClickCallback(this, 2));
    }


    @Override
    public final void onResume() {
        super.onResume();
        DebugLog.getTag();
        try {
            // The address is also stored on the shared VideoPlayerManager, and the player gets a
            // one-entry map keyed "0" together with the manager's current play state.
            VideoPlayerManager.getInstance().sourceUrl = address;
            LinkedHashMap<String, String> urlMap = new LinkedHashMap<String, String>();
            urlMap.put("0", address);
            // The title is shown after a run of leading spaces, so "Intro" appears with that
            // padding before it.
            videoPlayer.setUp(urlMap, VideoPlayerManager.getInstance().playState, 0, "                  " + title);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        DebugLog.getTag();
        try {
            // Releases every player and then this one, so the next onResume sets it up again from
            // scratch.
            JCVideoPlayer.releaseAll();
            videoPlayer.release();
        } catch (Exception e) {

        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            JCVideoPlayer.releaseAll();
            videoPlayer.release();
        } catch (Exception e) {

        }
    }
}
