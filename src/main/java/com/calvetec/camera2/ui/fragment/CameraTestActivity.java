/*
 * Runs a full-screen camera test screen. onCreate hides the system bars, binds the mode tabs,
 * capture, switch-camera and zoom controls, asks for permissions, then builds a CameraPresenter,
 * puts a TextureView into the preview container with a surface listener wired to that presenter,
 * and starts camera setup on an IO coroutine. Clicks are forwarded to the presenter to switch mode
 * or lens, take a photo or toggle recording, and every click ends by re-coloring the tabs from the
 * presenter's current mode. Lifecycle callbacks pass pause, resume and release on to the
 * presenter, and onSurfaceChanged hands new preview sizes to the focus view and the controller.
 */
package com.calvetec.camera2.ui.fragment;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.core.R;
import com.calvetec.camera2.camera.CameraController2;
import com.camera.core.controller.PhotoCallback;
import com.calvetec.camera2.impl.CameraInitLambdaKt;
import com.calvetec.camera2.impl.CameraPresenter;
import com.velronor.moudle.camera.view.SurfaceTextureHandler;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import logging.LogUtil;
import com.camera.core.util.TouchHelper;

import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.camera.PreviewScale;
import com.calvetec.camera2.view.HFocusView;

public class CameraTestActivity extends AppCompatActivity implements View.OnClickListener, TouchHelper.Listener {

    /**
     * Null until onCreate builds it, which is why the handlers below test it before use.
     */
    public CameraPresenter presenter;

    public TextView videoTab;//录像
    public TextView photoTab;//拍照
    public TextView timelapseTab;//延迟拍摄
    public TextView slowMotionTab;//慢动作


    public ImageView captureButton;

    public ImageView cameraInfoButton;

    public ImageView switchCameraButton;

    public SeekBar zoomSeekBar;

    public HFocusView focusView;

    public RelativeLayout previewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Read first because two later choices depend on it: the cutout mode from API 28 and the
        // permission list above API 28.
        final int i = Build.VERSION.SDK_INT;
        super.onCreate(savedInstanceState);

        // 隐藏导航栏
        try {
            View decorView = getWindow().getDecorView();
            int uiOption = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // Failures here are only printed, so the rest of the window setup still runs.
            decorView.setSystemUiVisibility(uiOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
       // Any exception in this block is swallowed, so a failure part way leaves only the settings
       // made before it in effect.
       try {
            /*设置沉浸式*/
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window pWindow = getWindow();
            pWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            pWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            pWindow.setStatusBarColor(0);
            // The framework requires requestWindowFeature before setContentView, which comes after
            // this block.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // setSystemUiVisibility replaces the whole flag set, so these flags override the ones
            // passed in the two earlier calls.
            pWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
            WindowManager.LayoutParams pLayoutParams = pWindow.getAttributes();
            // On API 28 and later, short-edge cutout mode lets the window extend into a notch on
            // the short screen edges.
            if(i >=28 ){
                pLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                pWindow.setAttributes(pLayoutParams);
            }
        } catch (Exception e) {
           
        }
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_camera_test);
        LogUtil.log("onCreate: ");


        previewContainer = findViewById(R.id.act_sc_container);



        // Touches on the preview container go to TouchHelper, which reports back to this
        // activity.
        TouchHelper touchHelper = new TouchHelper(this);
        touchHelper.listener = this;
        previewContainer.setOnTouchListener(touchHelper);


        videoTab = findViewById(R.id.act_vtv_video);
        photoTab = findViewById(R.id.act_vtv_picture);
        timelapseTab = findViewById(R.id.act_vtv_timelapse);
        slowMotionTab = findViewById(R.id.act_vtv_slowmotion);
        captureButton = findViewById(R.id.act_iv_capture);
        cameraInfoButton = findViewById(R.id.act_iv_show_camera_info);
        switchCameraButton = findViewById(R.id.act_iv_switch_camera);
        zoomSeekBar = findViewById(R.id.act_sb_zoom);
        focusView = findViewById(R.id.act_hfv_focus);

        videoTab.setOnClickListener(this);
        photoTab.setOnClickListener(this);
        timelapseTab.setOnClickListener(this);
        slowMotionTab.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        cameraInfoButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);

        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (presenter != null) {
                        // Progress becomes a 0 to 1 fraction of the bar's max, e.g. 30 of 100
                        // gives 0.3; programmatic changes are ignored by the fromUser test.
                        float v = ((float) progress) / seekBar.getMax();
                        ((CameraPresenter)presenter).setZoom(v);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        String[] permissions = null;
        // Above API 28 the write-storage permission is left out; API 28 itself still asks for it
        // along with read storage, camera and audio.
        if(i >28 ){
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
        // The request is asynchronous, so the presenter and camera setup below start without
        // waiting for the user's answer.
        requestPermissions(permissions, 555);

        CameraPresenter cameraPresenter = new CameraPresenter(this);
        presenter = cameraPresenter;
        // The presenter gets this activity as its view and a reference to the container the
        // preview goes into.
        cameraPresenter.attachView(this);
        ((CameraPresenter)presenter).previewContainer = previewContainer;
        // The preview surface goes into the container; the presenter fills its camera table off
        // the main thread and opens the lens on the surface.
        TextureView preview = new TextureView(this);
        preview.setSurfaceTextureListener(new SurfaceTextureHandler(cameraPresenter));
        // Index 0 puts the preview first in the container's drawing order, under views already
        // there, and it fills the container.
        previewContainer.addView(preview, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Init runs in a new scope on Dispatchers.IO; the lambda passes the presenter and the
        // coroutine continuation to CameraInitLambda, so onCreate returns before setup finishes.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> CameraInitLambdaKt.CameraInitLambda(cameraPresenter, continuation));
        // Colors the tabs for whatever mode the presenter starts in.
        highlightMode(((CameraPresenter)presenter).cameraMode);

    }

    /**
     * Colors the tab for the given mode orange and the other three white; a mode with no tab, such
     * as FILTER_PHOTO, leaves the colors as they were.
     */
    public final void highlightMode(CameraMode mode){
        if (mode == CameraMode.PHOTO){
            videoTab.setTextColor(Color.WHITE);
            photoTab.setTextColor(getResources().getColor(R.color.orange));
            timelapseTab.setTextColor(Color.WHITE);
            slowMotionTab.setTextColor(Color.WHITE);
        }else if (mode == CameraMode.VIDEO){
            videoTab.setTextColor(getResources().getColor(R.color.orange));
            photoTab.setTextColor(Color.WHITE);
            timelapseTab.setTextColor(Color.WHITE);
            slowMotionTab.setTextColor(Color.WHITE);
        }else if (mode == CameraMode.TIME_LAPSE){
            videoTab.setTextColor(Color.WHITE);
            photoTab.setTextColor(Color.WHITE);
            slowMotionTab.setTextColor(Color.WHITE);
            timelapseTab.setTextColor(getResources().getColor(R.color.orange));
        }else if (mode == CameraMode.SLOW_MOTION){
            videoTab.setTextColor(Color.WHITE);
            photoTab.setTextColor(Color.WHITE);
            slowMotionTab.setTextColor(getResources().getColor(R.color.orange));
            timelapseTab.setTextColor(Color.WHITE);
        }
    }


    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onClick(View v) {
        // Each branch maps a clicked view id to one presenter action; the camera-info button has
        // no action.
        int id = v.getId();

        if (id == R.id.act_vtv_picture){
            if (presenter != null)((CameraPresenter)presenter).switchCameraMode(CameraMode.PHOTO, true);
        }else if (id == R.id.act_vtv_video){
            if (presenter != null)((CameraPresenter)presenter).switchCameraMode(CameraMode.VIDEO, true);
        }else if (id == R.id.act_vtv_timelapse){
            if (presenter != null)((CameraPresenter)presenter).switchCameraMode(CameraMode.TIME_LAPSE, true);
        }else if (id == R.id.act_vtv_slowmotion){
            if (presenter != null)((CameraPresenter)presenter).switchCameraMode(CameraMode.SLOW_MOTION, true);
        }else if (id == R.id.act_iv_switch_camera){
            if (presenter != null) ((CameraPresenter)presenter).switchCamera();
        }else if (id == R.id.act_iv_show_camera_info){

        }else if (id == R.id.act_iv_capture) {
            if (presenter != null) {

                CameraPresenter presenter1 = (CameraPresenter) presenter;
                // In PHOTO mode capture asks the controller for a picture and does nothing while
                // no controller exists; every other mode treats capture as a record toggle.
                if (presenter1.cameraMode == CameraMode.PHOTO) {
                    PhotoCallback callback = new PhotoCallback() {
                    };
                    CameraController2 controller = presenter1.cameraController;
                    if (controller != null) {
                        controller.takePicture();
                    }
                } else {
                    // Recording state comes from the presenter; the button image is switched
                    // before the start or stop call, showing the pressed image while recording.
                    if (presenter1.isRecording()){
                        /** 停止录像动画 **/
                        /** 停止录像 **/
                        captureButton.setImageResource(R.drawable.shape_capture_button);
                        ((CameraPresenter)presenter).stopRecord();
                    }else {
                        /** 开始录像动画 **/
                        /** 开始录像 **/
                        captureButton.setImageResource(R.drawable.shape_capture_button_press);
                        ((CameraPresenter)presenter).startRecord(null);
                    }

                }
            }

        }

        // Runs after every click, even ones that changed nothing, so the highlighted tab always
        // follows the presenter's mode.
        if (presenter != null)
            highlightMode(((CameraPresenter)presenter).cameraMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) ((CameraPresenter)presenter).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded after the framework call, as are resume and release.
        if (presenter != null) ((CameraPresenter)presenter).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null)((CameraPresenter)presenter). resume();
    }

    /**
     * The focus view always gets the new size, while the controller is read and resized inside the
     * presenter's lock and skipped if none exists yet.
     */
    public void onSurfaceChanged(int width, int height) {
        focusView.setPreviewSize(width, height);
        CameraPresenter cameraPresenter = (CameraPresenter) presenter;
        synchronized (cameraPresenter.lock) {
            CameraController2 controller = cameraPresenter.cameraController;
            if (controller != null) {
                //surface 发生变化时，设置cameraController 更新预览尺寸
                controller.setPreviewSize(width, height);
            }
        }
    }

    /**
     * Touch callbacks from TouchHelper take no action in this activity.
     */
    @Override
    public void onTouchDown(int x, int y) {
    }

    @Override
    public void onTouchMove(Point point, Point nextPoint, boolean move) {

    }
}
