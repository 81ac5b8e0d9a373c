package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.bean.SmartHitchcockState;
import com.velronor.moudle.camera.view.MomentHitchcockView;
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import app.camera2.MomentPlayDialog;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Moment → Smart Hitchcock with the gimbal connected from home: the moment's near/far panel starts
 * the pattern, the user drags a box around the subject on the preview and the gimbal gets tracking
 * moves toward it; the zoom view's record button records (the test plays the recorder's file),
 * a second tap stops, and Save in the playback dialog puts the clip into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSmartHitchcockTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        CameraShootTest.MediaStoreIndex.rows.clear();
        AppProcess.end();
    }

    @Test
    public void pickedSubjectIsTrackedAndClipSavedIntoAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        CameraShootTest shoot = new CameraShootTest();
        CameraActivity camera = CameraInceptionTest.cameraWithGimbal(shoot, gimbal, link);
        CameraShootTest.choosePattern(camera, R.string.moment);

        // The moment list scrolled to Smart Hitchcock shows its near/far panel; its start button.
        CameraModesTest.scrollToPreset(camera, PatternType.MOMENT_SMART_HITCHCOCK);
        MomentHitchcockView panel = camera.momentView.hitchcockView;
        View start = panel.findViewById(R.id.btn_pro_start_shoot).isShown()
                ? panel.findViewById(R.id.btn_pro_start_shoot) : panel.findViewById(R.id.btn_land_start_shoot);
        assertTrue("the panel's start button is on screen", start.isShown());
        start.performClick();
        CameraShootTest.frames();
        assertEquals(PatternType.MOMENT_SMART_HITCHCOCK, camera.patternType);
        IntelligenceZoomView zoom = camera.intelligenceZoomView;
        assertTrue("the smart Hitchcock view shows", zoom.isShown());

        // The user drags a box around a subject right of the picture's centre.
        View area = camera.previewTouchArea;
        CameraTrackingTest.drag(area, area.getWidth() * 0.65f, area.getHeight() * 0.35f,
                area.getWidth() * 0.9f, area.getHeight() * 0.65f);
        TextureView preview = CameraTrackingTest.preview(camera);
        CameraShootTest.waitFor(() -> {
            preview.getSurfaceTextureListener().onSurfaceTextureUpdated(preview.getSurfaceTexture());
            return gimbal.trackMoves().stream().anyMatch(m -> m[1] != 0);
        });
        assertEquals(SmartHitchcockState.FINISH_SELECT_TARGET, zoom.proView.getSmartHitchcockState());

        // The record button: the countdown, then the recording, which the phone's recorder writes.
        assertTrue("the record button is on screen", zoom.operationImage.isShown());
        zoom.operationImage.performClick();
        for (int i = 0; i < 40 && !camera.getCameraPresenter().isRecording(); i++) {
            Thread.sleep(200);
            CameraShootTest.frames();
        }
        assertTrue("recording", camera.getCameraPresenter().isRecording());
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addFrame(output, 1, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        CameraShootTest.frames();

        // A second tap stops; the clip plays back, and Save puts it into the album.
        zoom.operationImage.performClick();
        CameraShootTest.waitFor(() -> camera.momentPlayView.momentDialog != null
                && camera.momentPlayView.momentDialog.isShowing());
        MomentPlayDialog played = camera.momentPlayView.momentDialog;
        assertEquals("the dialog plays the recorded clip", new File(output).getAbsolutePath(),
                new File(played.videoPath).getAbsolutePath());
        CameraMomentTest.tap(played, R.id.tv_landscape_save_video, R.id.tv_portrait_save_video);
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues video = CameraShootTest.MediaStoreIndex.rows.get(0);
        assertTrue("the clip is in the store", CameraShootTest.MediaStoreIndex.fileOf(video).length() > 0);
        assertEquals("the album lists the clip", List.of(video.getAsString("_display_name")), shoot.albumList("Videos"));
    }

    @Test
    public void nearFarPanelTurnsWithThePhone() throws Exception {
        // The phone has an accelerometer.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        CameraActivity camera = CameraInceptionTest.cameraWithGimbal(new CameraShootTest(), gimbal,
                GimbalLink.attach(RuntimeEnvironment.getApplication(), gimbal));
        CameraShootTest.choosePattern(camera, R.string.moment);
        CameraModesTest.scrollToPreset(camera, PatternType.MOMENT_SMART_HITCHCOCK);
        MomentHitchcockView panel = camera.momentView.hitchcockView;

        // The phone is turned on its side (gravity along x), then upright again (along y).
        tilt(9.8f, 0f);
        assertTrue("on its side, the landscape panel shows", panel.findViewById(R.id.rl_moment_land).isShown());
        assertFalse(panel.findViewById(R.id.rl_moment_pro).isShown());
        tilt(0f, 9.8f);
        assertTrue("upright, the portrait panel shows", panel.findViewById(R.id.rl_moment_pro).isShown());
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The accelerometer reports gravity in the screen's x and y axes. */
    private static void tilt(float x, float y) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 0f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
