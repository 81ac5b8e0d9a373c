package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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
}
