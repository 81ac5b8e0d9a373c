/*
 * Pages through videos whose paths come from the SelectionCache singleton, starting at the index
 * passed in the intent as currentIndex. The ViewPager adapter gets the same path list.
 * VideoPlayerManager's current position and path are set to the start page before playCurrent is
 * called, so playback begins on the chosen video. A PageChangeListener handles page changes. The
 * back key and onDestroy both go through JCVideoPlayer's static calls, and any exception they
 * throw is swallowed.
 */
package com.velronor.moudle.photo.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;

import app.gallery4.VideoPagerAdapter;
import pager.PageChangeListener;
import photo.loader.VideoPlayerManager;
import app.cache.SelectionCache;

import java.util.ArrayList;

public class VideoListActivity extends BaseLibActivity {

    public VideoPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ArrayList<String> videoPaths = new ArrayList<>();
    public int currentIndex = 0;
    public JCVideoPlayerStandard playerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_look);
        viewPager = findViewById(R.id.viewPager);
        videoPaths = SelectionCache.getInstance().videoPaths;

        // With no paths the screen finishes at once, and return stops the rest of setup.
        if (videoPaths.size() == 0) {
            finish();
            return;
        }
        // Defaults to 0 when the extra is absent; the index must be below the list size, or
        // get(currentIndex) throws.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        if (videoPaths != null) {
            pagerAdapter = new VideoPagerAdapter();
            pagerAdapter.context = currentActivity;
            pagerAdapter.paths = videoPaths;
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            VideoPlayerManager.getInstance().currentPosition = currentIndex;
            VideoPlayerManager.getInstance().currentPath = videoPaths.get(currentIndex);
            pagerAdapter.playCurrent();
        }
        RelativeLayout rl_left = findViewById(R.id.rl_left);
        rl_left.setOnClickListener(new androidx.appcompat.app.SharedClickListener(this, 18));

        viewPager.setOnPageChangeListener(new PageChangeListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any exception during release is ignored so destruction still completes.
        try {
            JCVideoPlayer.releaseAll();
            playerView.release();
            playerView = null;
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                JCVideoPlayer.backPressed();
                finish();
            } catch (Exception e) {
            }
            // The back key is always consumed, even if backPressed throws, so it never reaches the
            // superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
