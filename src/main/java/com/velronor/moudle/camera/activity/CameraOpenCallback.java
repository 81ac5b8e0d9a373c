/*
 * Runs the Camera2 open-and-preview sequence for TestCameraActivity2. When the device opens, it is
 * stored on the activity and its output size is read from the activity's resolution list. With
 * OpenGL, the camera feeds the renderer's SurfaceTexture and the renderer draws onto a surface
 * over the preview texture. Without OpenGL, the renderer is unbound and the camera feeds the
 * preview texture directly. A record-template request then targets that surface, and a session is
 * opened on the activity's camera handler; disconnect and error both close the device.
 */
package com.velronor.moudle.camera.activity;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import logging.LogUtil;

import java.util.Collections;
import java.util.Objects;

public final class CameraOpenCallback extends CameraDevice.StateCallback {
    public final TestCameraActivity2 activity;

    public CameraOpenCallback(TestCameraActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        camera.getId();
        synchronized (LogUtil.class) {
        }
        activity.cameraDevice = camera;


        // resolutionIndex must be a valid index into resolutions, or this throws
        // ArrayIndexOutOfBoundsException before any surface is set up.
        Size size = activity.resolutions[activity.resolutionIndex];
        Objects.toString(size);
        LogUtil.log();

        final Surface surface;


        if (activity.hasOpenGl) {
            // The preview buffer, the renderer's camera texture and its viewport all get the same
            // size, so a 1920x1080 entry gives 1920x1080 in each.
            activity.previewTexture.getSurfaceTexture().setDefaultBufferSize(size.getWidth(), size.getHeight());

            Surface displaySurface = new Surface(activity.previewTexture.getSurfaceTexture());

            activity.renderer.bindDisplay(displaySurface);
            activity.renderer.surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            activity.renderer.textureWidth = size.getWidth();
            activity.renderer.textureHeight = size.getHeight();
            activity.renderer.viewportWidth = size.getWidth();
            activity.renderer.viewportHeight = size.getHeight();
            surface = new Surface(activity.renderer.surfaceTexture);
        } else {
            activity.renderer.unbindDisplay();

            activity.previewTexture.getSurfaceTexture().setDefaultBufferSize(size.getWidth(), size.getHeight());
            surface = new Surface(activity.previewTexture.getSurfaceTexture());
        }

        try {
            // Clearing first means a failed createCaptureRequest leaves null here rather than a
            // builder from an earlier device.
            activity.requestBuilder = null;
            activity.requestBuilder = activity.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            activity.requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            activity.requestBuilder.addTarget(surface);
        } catch (Exception throwable) {
            throwable.printStackTrace();
            // Returning here means no session is created when no request has been built for the
            // surface.
            return;
        }


        //开启预览
        try {
            // The session's only output is the surface the request targets; Camera2 rejects
            // requests whose targets are not among the session's configured outputs.
            activity.cameraDevice.createCaptureSession(Collections.singletonList(surface), new SessionStateCallback(this), activity.cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        releaseCamera(camera);
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        releaseCamera(camera);
    }

    private void releaseCamera(CameraDevice camera) {
        camera.close();
        // The identity check keeps a late callback from an older device from clearing a newer
        // device already stored on the activity.
        if (activity.cameraDevice == camera) {
            activity.cameraDevice = null;
        }
    }
}
