/*
 * Plays a product's video. initViews reads a ProductInfoEntity from the "productInfoEntity" intent
 * extra and wires the back button. onResume passes the product's address and title to the player,
 * and onPause and onDestroy release it again, so each return to the screen sets the player up
 * afresh.
 */
package com.velronor.pro.activity;

import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.SharedClickListener;

import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import photo.loader.VideoPlayerManager;

import java.util.LinkedHashMap;

public class TearchVideoProActivity extends BaseActivity {

    public ProductInfoEntity productInfo;
    public JCVideoPlayerStandard videoPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_video;
    }


    @Override
    public void initViews() {
        super.initViews();
        currentActivity.getResources().getString(R.string.teacher_tip_4);
        TextView titleTextView = findViewById(R.id.id_tv_teacher_title);
        TextView tagTv = findViewById(R.id.tv_feature_tag);
        // Null when the extra is absent. onResume then fails on getAddress, and the catch swallows
        // the error, leaving the player unset.
        productInfo = getIntent().getParcelableExtra("productInfoEntity");
        videoPlayer = findViewById(R.id.video_player);
        RelativeLayout layout = findViewById(R.id.rl_back_home);
        layout.setOnClickListener(new SharedClickListener(this, 22));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(tag, "onPause ... ");
        try {
            // Releases every player and then this one; any exception is dropped, so pausing
            // carries on.
            JCVideoPlayer.releaseAll();
            videoPlayer.release();
        } catch (Exception e) {
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume ... ");
        try {
            VideoPlayerManager.getInstance().sourceUrl = productInfo.getAddress();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            // The player takes a map of sources; this map holds the single address under key "0".
            // The title is shown after a run of leading spaces.
            linkedHashMap.put("0", productInfo.getAddress());
            videoPlayer.setUp(linkedHashMap, VideoPlayerManager.getInstance().playState, 0, "                  " + productInfo.getTitle());
        } catch (Exception e) {
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            JCVideoPlayer.releaseAll();
            videoPlayer.release();
        } catch (Exception e) {
        }
    }



}
