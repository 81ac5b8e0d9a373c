/*
 * Shows a Camera2 preview in a TextureView whose aspect ratio comes from one of six fixed
 * resolutions, alongside a render handler on its own thread. onCreate sets the preview ratio,
 * creates the render thread once, sends message 1 and waits on updateLock. onDestroy closes the
 * camera and repeats that wait for message 5. openCamera opens camera 0 with its callbacks on
 * cameraHandler, and closeCamera releases the session before the device.
 */
package com.velronor.moudle.camera.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.constraintlayout.widget.ConstraintLayout;
import merger.PreviewSurfaceListener;
import app.camera4.SyncLock;

import com.velronor.moudle.camera.R;

/**
 * 测试用相机 2 代页面。
 *
 */
public class TestCameraActivity2 extends AppCompatActivity {

    /**
     * cameraHandler is passed to openCamera; when it is null, Camera2 delivers the open callbacks
     * on the calling thread's looper.
     */
    public HandlerThread cameraThread, renderThread;
    public Handler cameraHandler;
    public CameraDevice cameraDevice;
    public TextureView previewTexture;
    public int resolutionIndex = 0;
    /**
     * resolutionIndex picks the entry whose width and height set the preview's aspect ratio in
     * onCreate.
     */
    public final Size[] resolutions = new Size[]{
            new Size(3840, 2160), new Size(4000, 3000), new Size(1920, 1080),
            new Size(1440, 1080), new Size(1280, 720), new Size(640, 480)
    };

    public boolean hasOpenGl = false;
    public ResolutionAdapter renderer;
    public TextView titleView;
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession captureSession;
    public static final int defaultIndex = 0;

    public final PreviewSurfaceListener surfaceListener =
            new PreviewSurfaceListener(this, 1);

    /**
     * Rotates 270 degrees about the origin, mapping (x, y) to (y, -x), shifts down by viewWidth,
     * then scales the rotated bounds back onto the view. For a 1080 by 1920 view the rect becomes
     * x 0 to 1920 and y -1080 to 0, and y 0 to 1080 after the shift. The scale is then 1080 / 1920
     * = 0.5625 across and 1920 / 1080 ≈ 1.78 down. mapRect overwrites viewRect in place.
     */
    public static Matrix configureTransform(TestCameraActivity2 activity, int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        matrix.setRotate(270);
        matrix.postTranslate(0, viewWidth);
        viewRect.toString();
        synchronized (SyncLock.class) {}
        matrix.mapRect(viewRect);
        matrix.postScale(viewWidth / viewRect.width(),
                viewHeight / viewRect.height());
        viewRect.toString();
        SyncLock.trace();
        return matrix;

    }

    public final void openCamera() {
        CameraManager camera = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // The camera id is the string "0", and a CameraAccessException is only printed.
            camera.openCamera(String.valueOf(0), new CameraOpenCallback(this), cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public final void closeCamera() {
        // The repeating request is stopped and the session closed before the device. Each field is
        // then set to null, so a second call does nothing.
        if (null != captureSession) {
            try {
                captureSession.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            captureSession.close();
            captureSession = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_camera2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        titleView = findViewById(R.id.test2_tv_work_mode);
        if (hasOpenGl) {
            titleView.setText("OpenGL");
        } else {
            titleView.setText("No OpenGL");
        }
        previewTexture = findViewById(R.id.test2_ttv_preview);
        previewTexture.setSurfaceTextureListener(surfaceListener);
        Size prSize = resolutions[resolutionIndex];
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) previewTexture.getLayoutParams();
        // For the default 3840x2160 entry the ratio is 3840 / 2160 = 1.7777778, given as the
        // string that ConstraintLayout reads as width over height.
        float setAspect = (float) prSize.getWidth() / prSize.getHeight();
        params.dimensionRatio = String.valueOf(setAspect);
        previewTexture.setLayoutParams(params);

        // The renderer is created only once. The message is sent while updateLock is held, so the
        // render thread cannot notify before this thread is waiting.
        if (null == renderer) {
            renderThread = new HandlerThread("EGL-Render-Thread");
            renderThread.start();
            renderer = new ResolutionAdapter(renderThread.getLooper());
            // 发送消息后等待渲染线程处理完成
            synchronized (renderer.updateLock) {
                SyncLock.trace();
                renderer.sendEmptyMessage(1);
                try {
                    // wait releases updateLock until another thread notifies on it, which blocks
                    // the UI thread; an interruption is printed and onCreate carries on.
                    renderer.updateLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SyncLock.trace();
            }
        }
        findViewById(R.id.test2_btn_render_mode).setOnClickListener(new SizeAndGlClickListener(this, 0));
        findViewById(R.id.test2_btn_resolution).setOnClickListener(new SizeAndGlClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The camera is closed before message 5 is sent, and the UI thread again waits on
        // updateLock until notified.
        closeCamera();
        if (renderer != null) {
            synchronized (renderer.updateLock) {
                SyncLock.trace();
                renderer.sendEmptyMessage(5);
                try {
                    renderer.updateLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SyncLock.trace();
            }
        }
    }
}
