/*
 * Sets up a fixed-size, rounded preview of one demo video. Each constructor inflates the layout
 * and calls initViews, which sizes the frame from the display height and creates a
 * VideoTextureController on the texture view. It then registers a SurfaceTextureHandler on that
 * view and reads the demo clip's details into resultVideo. setSurfaceTexture hands a surface on to
 * the controller.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.camera.MediaHelper;
import app.camera.VideoTextureController;
import com.calvetec.hohempro.view.RoundOutlineProvider;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import debug.DebugLog;

public class ExampleVideoLayout extends RelativeLayout {

    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public RelativeLayout parentFrame;
    public RelativeLayout textureLayout;
    public MyTextureView textureView;

    public VideoTextureController videoPlayer;

    public ExampleVideoLayout(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.layout_example_video_demo, this);
        initViews();
    }

    public ExampleVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.layout_example_video_demo, this);
        initViews();
    }

    public ExampleVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.layout_example_video_demo, this);
        initViews();
    }

    public final void initViews() {
        textureLayout = findViewById(R.id.rl_textureView);
        parentFrame = findViewById(R.id.rl_parent_frame);
        textureView = findViewById(R.id.myTextureView);
        int displayHeight = AudioDisplayUtils.getInstance().getDisplayHeight(getContext());
        // The frame is a square whose side is 75% of the display height, and the texture area
        // keeps that width with a 16:9 height. For a display height of 1080 px, the frame is 810
        // by 810 and the texture area is 810 by 455, since 810 * 9 / 16 = 455.625 truncates.
        int height = (int) (displayHeight * 0.75);
        ViewGroup.LayoutParams params = parentFrame.getLayoutParams();
        params.width = height;
        params.height = height;
        parentFrame.setLayoutParams(params);
        ViewGroup.LayoutParams textureLayoutParams = textureLayout.getLayoutParams();
        textureLayoutParams.width = height;
        textureLayoutParams.height = height * 9 / 16;
        textureLayout.setLayoutParams(textureLayoutParams);
        DebugLog.trace();
        // The controller is created before the surface listener is registered, so it already
        // exists when a surface reaches setSurfaceTexture.
        videoPlayer = new VideoTextureController(textureView, context);
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(this));
        resultVideo = MediaHelper.getSyncInstance().readVideoInfo(context, "moment_v1/demo_smarthitchcock_back.mp4");
        // The texture view is clipped to the outline that RoundOutlineProvider builds from the
        // value 20.
        textureView.setOutlineProvider(new RoundOutlineProvider(20.0F));
        textureView.setClipToOutline(true);
    }

    /**
     * This field has no initializer, so the value read in initViews during construction is kept.
     */
    public ResultVideo resultVideo;

    public ResultVideo getResultVideo() {
        return resultVideo;
    }

    public void setResultVideo(ResultVideo resultVideo) {
        this.resultVideo = resultVideo;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        videoPlayer.surfaceTexture = surfaceTexture;
    }
}
