/*
 * Groups static helpers that construct or set platform objects from newer Android APIs: media
 * bitmap parameters, a camera capture session configuration, precomputed-text parameters and the
 * window cutout mode.
 */
package com.velronor.moudle.camera.activity;

import android.hardware.camera2.params.SessionConfiguration;
import android.media.MediaMetadataRetriever;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

import com.calvetec.camera2.camera.CameraExecutor;

import threading.SessionCallback;

import java.util.ArrayList;

/**
 * 适配
 */
public abstract class CompatHelper {
    public static void ignore() {
    }

    public static MediaMetadataRetriever.BitmapParams createBitmapParams() {
        return new MediaMetadataRetriever.BitmapParams();
    }

    public static void ignoreAll() {
    }

    /**
     * Passes its arguments straight to the SessionConfiguration constructor in the order received.
     */
    public static SessionConfiguration createSessionConfiguration(int sessionType, ArrayList outputs, SessionCallback executor, CameraExecutor cameraExecutor) {
        return new SessionConfiguration(sessionType, outputs, executor, cameraExecutor);
    }

    public static void buildTextParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static PrecomputedText.Params.Builder createTextParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * Lets the window lay out into display cutouts on the short edges of the screen.
     */
    public static void enableShortEdgeCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
