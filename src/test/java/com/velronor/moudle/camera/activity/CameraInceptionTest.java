package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import app.camera2.MomentPlayDialog;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import jobs.CameraRemoteRouteTest;
import start.AppProcess;
import start.Backend;

/**
 * Moment → Inception with the gimbal connected from home (the preset starts only then): the
 * shutter starts the shot, whose countdown starts the recording (the test plays the recorder's
 * file) and sends the gimbal the turn; the run's end on the app's clock (message 3043) stops it, and
 * Save in the playback dialog puts the clip into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraInceptionTest {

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
    public void inceptionRecordsWhileGimbalTurnsAndSavesIntoAlbum() throws Exception {
        CameraShootTest shoot = new CameraShootTest();
        shutterRecordsAndSaves(shoot, presetWithGimbal(shoot, PatternType.MOMENT_INCEPTION));
    }

    /** The camera opened from home with the gimbal connected, and Moment's preset started. */
    static CameraActivity presetWithGimbal(CameraShootTest shoot, PatternType preset) throws Exception {
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        CameraActivity camera = cameraWithGimbal(shoot, gimbal, GimbalLink.attach(RuntimeEnvironment.getApplication(), gimbal));
        CameraShootTest.choosePattern(camera, R.string.moment);
        CameraModesTest.startPreset(camera, preset);
        return camera;
    }

    /** The camera opened from home with the gimbal connected over the link; its first frames shown. */
    static CameraActivity cameraWithGimbal(CameraShootTest shoot, GimbalDevice gimbal, GimbalLink link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user let the app read the album before (the album reads it as the app starts).
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        Activity home = CameraRemoteRouteTest.connectFromHome(app, gimbal, link);
        CameraActivity camera = shoot.openCamera(home);
        CameraShootTest.frames();
        CameraShootTest.frames();
        return camera;
    }

    /** The shutter starts the preset's run; its clip records, plays back, and Save puts it in the album. */
    static void shutterRecordsAndSaves(CameraShootTest shoot, CameraActivity camera) throws Exception {
        camera.bottomView.operationButton.performClick();
        // The gimbal goes to its start, then the countdown runs.
        for (int i = 0; i < 40 && !camera.getCameraPresenter().isRecording(); i++) {
            Thread.sleep(200);
            CameraShootTest.frames();
        }
        MomentPlayDialog played = CameraMomentTest.playedBack(camera);
        CameraMomentTest.tap(played, R.id.tv_landscape_save_video, R.id.tv_portrait_save_video);
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues video = CameraShootTest.MediaStoreIndex.rows.get(0);
        assertTrue("the clip is in the store", CameraShootTest.MediaStoreIndex.fileOf(video).length() > 0);
        assertEquals("the album lists the clip", List.of(video.getAsString("_display_name")), shoot.albumList("Videos"));
    }
}
