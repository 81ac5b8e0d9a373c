/*
 * Plays a recommended video in a side panel whose size comes from the display and whose middle
 * section turns with the device orientation. initViews sizes the nested layouts, creates a
 * VideoTextureController with the saved sound setting, and registers a SurfaceTextureHandler on
 * the texture view. setSurfaceTexture then stores the surface both here and on the controller.
 * applyResultVideo hands a video to the controller and starts playback only once a surface is
 * stored, and stopPlayer releases the player. applyOrientation switches the top layout height and
 * the middle rotation between portrait and landscape.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.camera.VideoTextureController;
import app.camera4.SyncLock;
import app.util.AppUtil;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.view.RoundRelativeLayout;
import debug.DebugLog;

import java.util.Objects;

public class ExampleVideoProLayout extends RelativeLayout {

    public VideoTextureController videoPlayer;
    public final Context context;
    public MyTextureView textureView;
    public SurfaceTexture surfaceTexture;
    public ResultVideo resultVideo = null;
    public RelativeLayout mainLayout;
    public RelativeLayout parentLayout;
    public RelativeLayout topLayout;
    public RelativeLayout middleModule;
    public RoundRelativeLayout middleLayout;
    public PlayerListener listener;
    /**
     * These sizes are computed once in initViews, and applyOrientation reuses the two heights for
     * the top layout.
     */
    public int panelWidth = 0;
    public int portraitHeight = 0;
    public int landscapeHeight;
    public OrientationType orientation;
    public int screenWidth;

    public ExampleVideoProLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_example_video_pro, this);
        initViews();
    }

    public ExampleVideoProLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_example_video_pro, this);
        initViews();
    }

    public ExampleVideoProLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_example_video_pro, this);
        initViews();
    }

    /**
     应用推荐视频数据
     @param resultVideo video
     */
    public final void applyResultVideo(ResultVideo resultVideo) {
        Objects.toString(resultVideo);
        synchronized (SyncLock.class) {}
        this.resultVideo = resultVideo;
        // The sound setting is read again on each call, so a change to SOUND_STATE takes effect
        // with the next video. It defaults to true when unset.
        boolean soundEnabled = AppUtil.getBooleanPref(context, "SOUND_STATE", true);
        videoPlayer.soundEnabled = soundEnabled;
        videoPlayer.applyVideoLayout(false, resultVideo);
        // Without a stored surface, playback is not started here and the video only stays in
        // resultVideo.
        if (surfaceTexture != null) {
            resultVideo.resetOrientation();
            videoPlayer.playVideo(resultVideo);
        }
    }

    /**
     切换视图方向方向
     @param orientation 设备方向
     */
    public final void applyOrientation(OrientationType orientation) {
        // orientation starts null, so the first call with either value applies, while a repeated
        // value returns early. A value other than PORTRAIT or LANDSCAPE is recorded but changes no
        // layout.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        Objects.toString(orientation);
        synchronized (SyncLock.class) {}
        // Portrait shrinks the top layout to the 8 dp height and turns the middle module by 270
        // degrees. Landscape restores the taller height and a rotation of 0.
        if (orientation == OrientationType.PORTRAIT) {
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topLayoutParams.height = portraitHeight;
            topLayout.setLayoutParams(topLayoutParams);
            middleModule.setRotation(270);
        }
        else if (orientation == OrientationType.LANDSCAPE) {
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topLayoutParams.height = landscapeHeight;
            topLayout.setLayoutParams(topLayoutParams);
            middleModule.setRotation(0);
        }
    }

    public final void initViews() {
        middleModule = findViewById(R.id.rl_module_middle);
        middleLayout = findViewById(R.id.rl_middle_one);
        textureView = findViewById(R.id.myTextureView);
        mainLayout = findViewById(R.id.rl_main);
        topLayout = findViewById(R.id.rl_top);
        parentLayout = findViewById(R.id.rl_parent_main);
        AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        screenWidth = AudioDisplayUtils.getInstance().getDisplayHeight(context);
        // The panel width is half of what getDisplayHeight returns. The landscape top height is
        // the panel width plus its 16:9 height, less 3.5 times 8 dp. For a value of 1080 with 8 dp
        // as 24 px: panelWidth is 540, 540 * 9 / 16 = 303, 303 + 540 = 843, and 843 - 84 = 759.
        panelWidth = (int) (screenWidth * 0.5);
        portraitHeight = AudioDisplayUtils.getInstance().dpToPx(8, context);
        landscapeHeight = panelWidth * 9 / 16 + panelWidth;
        landscapeHeight = (int) (landscapeHeight - AudioDisplayUtils.getInstance().dipToPx(context, 8.0F) * 3.5);
        ViewGroup.LayoutParams parentLayoutParams = parentLayout.getLayoutParams();
        parentLayoutParams.width = panelWidth;
        parentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parentLayout.setLayoutParams(parentLayoutParams);
        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
        mainLayoutParams.width = panelWidth;
        // The main layout is panelWidth wide and as tall as the value held in screenWidth.
        mainLayoutParams.height = screenWidth;
        mainLayout.setLayoutParams(mainLayoutParams);
        ViewGroup.LayoutParams middleModuleLayoutParams = middleModule.getLayoutParams();
        middleModuleLayoutParams.width = panelWidth;
        // The middle module is a square with the panel width as its side. The inner round layout
        // keeps that width with a 16:9 height, which is 303 px for a 540 px panel.
        middleModuleLayoutParams.height = panelWidth;
        middleModule.setLayoutParams(middleModuleLayoutParams);
        ViewGroup.LayoutParams middleLayoutParams = middleLayout.getLayoutParams();
        middleLayoutParams.width = panelWidth;
        middleLayoutParams.height = panelWidth * 9 / 16;
        middleLayout.setLayoutParams(middleLayoutParams);
        videoPlayer = new VideoTextureController(textureView, context);
        boolean soundEnabled = AppUtil.getBooleanPref(context, "SOUND_STATE", true);
        videoPlayer.soundEnabled = soundEnabled;
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(this));
    }

    /**
     停止播放
     */
    public final void stopPlayer() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
        else {
            DebugLog.trace();
        }
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The copy kept here is what applyResultVideo checks before starting playback.
        this.surfaceTexture = surfaceTexture;
        videoPlayer.surfaceTexture = surfaceTexture;
    }

    public PlayerListener getListener() {
        return listener;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
}
