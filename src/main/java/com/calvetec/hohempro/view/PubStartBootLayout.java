/*
 * Shows a carousel of guide videos with a title and description per item, loaded from
 * GuideVideoLoader into bootInfoList. initView sizes a square cover and a 16:9 info frame, rounds
 * the texture view's corners, creates the player and enables an orientation listener. Next and
 * previous first release the player of the activity's bootVideoLayout and hide that layout. They
 * then move index with wrap-around, load the new item's video once surfaceTexture is set, and
 * update the texts. Play and close both end through the listener's onClose.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.nav.GuideVideoLoader;
import app.camera.VideoTextureController;

import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.velronor.moudle.camera.view.MyTextureView;
import com.velronor.moudle.camera.view.SurfaceTextureHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.StartBootActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.StartBootInfo;
import debug.DebugLog;
import device.control.PhoneOrientationListener;

import java.util.ArrayList;

public class PubStartBootLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Raw list whose elements onClick casts to StartBootInfo; index points into it.
     */
    public ArrayList bootInfoList = new ArrayList<>();

    public BootStartCallback listener;
    public RelativeLayout coverLayout;
    public RelativeLayout infoLayout;
    public ImageView closeButton;
    public MyTextureView textureView;
    /**
     * While this is null, next and previous update the texts but load no video.
     */
    public SurfaceTexture surfaceTexture;
    public VideoTextureController player;
    /**
     * Enabled in initView; StartBootActivity disables it when it is destroyed.
     */
    public PhoneOrientationListener orientationListener;

    public TextView titleText;
    public Button prevButton;
    public Button nextButton;
    public ImageView playButton;
    public TextView descText;

    public final double scale = 0.9;
    public int lastIndex = -1;
    public boolean portrait = true;
    /**
     * Current item; setIndex can move it without loading anything, and the next tap steps on from
     * there.
     */
    public int index = 0;

    public int screenWidth = 0;

    public final Context context;


    public PubStartBootLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_boot_start, this);
        initView();
    }

    public PubStartBootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_boot_start, this);
        this.context = context;
        initView();
    }

    public PubStartBootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_boot_start, this);
        this.context = context;
        initView();
    }

    public final void initView() {
        coverLayout = findViewById(R.id.rl_start_video);
        closeButton = findViewById(R.id.iv_start_video);
        infoLayout = findViewById(R.id.rl_boot_video_cover);
        textureView = findViewById(R.id.video_play_view);
        titleText = findViewById(R.id.tv_start_video_title);
        prevButton = findViewById(R.id.btn_start_video_prev);
        nextButton = findViewById(R.id.btn_start_video_next);
        playButton = findViewById(R.id.v_start_video_play);
        descText = findViewById(R.id.tv_start_video_desc);

//       获取屏幕宽度
        screenWidth = AudioDisplayUtils.getInstance().getDisplayWidth(context);
        AudioDisplayUtils.getInstance().getDisplayHeightWithNotch(context);

        closeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // The loader's list replaces the initial empty one; onClick reads entries at index
        // directly, so the list needs at least one item.
        bootInfoList = GuideVideoLoader.getInstance().loadGuideItems(context, true);

//                     设置视频容器的高度为屏幕宽度 1:1
        DebugLog.getInstance();
        // Square cover: width and height both equal the screen width.
        ViewGroup.LayoutParams params = coverLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = params.width;
        coverLayout.setLayoutParams(params);

//        视频容器宽度按比例缩小
        double width = screenWidth * scale;
        double height = width * 9 / 16;
        ViewGroup.LayoutParams params1 = infoLayout.getLayoutParams();
        params1.width = (int) (width + width * 0.02);
        params1.height = (int) (height + height * 0.03);
        infoLayout.setLayoutParams(params1);

        textureView = findViewById(R.id.video_play_view);
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(PubStartBootLayout.this));

        // The outline rounds the video's corners with a 20 px radius; setClipToOutline is what
        // makes the outline cut the drawing.
        RoundOutlineProvider provider = new RoundOutlineProvider();
        provider.radius = 20.0F;
        textureView.setOutlineProvider(provider);
        textureView.setClipToOutline(true);

        player = new VideoTextureController(textureView, context);
        // For a 1080 px screen the player gets 972 by 972 * 9 / 16 = 546, with integer division
        // dropping the fraction.
        int viewWidth = (int) (screenWidth * scale);
        player.viewWidth = viewWidth;
        player.viewHeight = viewWidth * 9 / 16;
        player.soundEnabled = false;

        // The returned listener is kept in orientationListener so it can be disabled later.
        orientationListener = AudioDisplayUtils.getInstance().enableOrientationListener(context, new ServiceCallbackAdapter(this, 10));

    }

    @Override
    public final void onClick(View v) {
        // The play button and the close icon take the same path: onClose on the listener, or
        // nothing when no listener is set.
        if (v.getId() == R.id.v_start_video_play || v.getId() == R.id.iv_start_video) {
            if (listener != null) {
                ((SharedCallbacks) listener).onClose();
            }
        } else if (v.getId() == R.id.btn_start_video_next) {
            if (listener != null) {
                // 释放当前播放器并隐藏引导页
                StartBootActivity activity = (StartBootActivity) ((SharedCallbacks) listener).target;
                PubStartBootLayout bootLayout = activity.bootVideoLayout;
                DebugLog.getInstance();
                VideoTextureController bootPlayer = bootLayout.player;
                if (bootPlayer != null) {
                    bootPlayer.releasePlayer();
                }
                // The activity's layout is hidden after its player is released, and also when it
                // has no player.
                activity.bootVideoLayout.setVisibility(View.GONE);
            }
            index++;
            // Wraps past the end: with 3 items, index 2 becomes 3 and then 0; the index moves
            // whether or not a listener is set.
            index = index == bootInfoList.size() ? 0 : index;
            ResultVideo video = ((StartBootInfo) bootInfoList.get(index)).resultVideo;
            if (surfaceTexture != null && video != null) {
                // Orientation 0 goes to loadVideo, any other rotation to playVideo.
                if (video.getOrientation() == 0) {
                    player.loadVideo(video);
                } else {
                    player.playVideo(video);
                }
            }
            // The texts change even when no video is loaded, so they always match the index.
            titleText.setText(((StartBootInfo) bootInfoList.get(index)).title);
            descText.setText(((StartBootInfo) bootInfoList.get(index)).content);
        } else if (v.getId() == R.id.btn_start_video_prev) {
            if (listener != null) {
                // 释放当前播放器并隐藏引导页
                StartBootActivity activity = (StartBootActivity) ((SharedCallbacks) listener).target;
                PubStartBootLayout bootLayout = activity.bootVideoLayout;
                DebugLog.getInstance();
                VideoTextureController bootPlayer = bootLayout.player;
                if (bootPlayer != null) {
                    bootPlayer.releasePlayer();
                }
                activity.bootVideoLayout.setVisibility(View.GONE);
            }
            index--;
            // Wraps before the start: with 3 items, index 0 becomes -1 and then 2.
            index = index < 0 ? bootInfoList.size() - 1 : index;
            ResultVideo video = ((StartBootInfo) bootInfoList.get(index)).resultVideo;
            // Same surface and video checks and the same orientation split as the next button.
            if (surfaceTexture != null && video != null) {
                if (video.getOrientation() == 0) {
                    player.loadVideo(video);
                } else {
                    player.playVideo(video);
                }
            }
            titleText.setText(((StartBootInfo) bootInfoList.get(index)).title);
            descText.setText(((StartBootInfo) bootInfoList.get(index)).content);
        }
    }

    public void setBootVideoDialogListener(BootStartCallback listener) {
        this.listener = listener;
    }

    public void setPortraitScreen(boolean portraitScreen) {
        this.portrait = portraitScreen;
    }

    /**
     * No range check: onClick only wraps at exactly size or below 0, so with 3 items a value of 5
     * would step to 6 and fail on get.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
