package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.TextureView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import jobs.CameraRemoteRouteTest;
import start.AppProcess;
import start.Backend;

/**
 * A one-clip merge moment, with the gimbal connected from home (Night Rain; Classic Movie and Control Rain merge the same way): the
 * clip is recorded (the test plays the recorder's file) until it ends by itself, which opens the
 * merge preview, and Save merges it with the moment's script into the phone's store.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSingleMergeTest {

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
    public void nightRainClipMergesIntoStore() throws Exception {
        CameraDraftsTest.addEncoder(3840, 2160);
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Activity home = CameraRemoteRouteTest.connectFromHome(app, gimbal, link);
        CameraActivity camera = new CameraShootTest().openCamera(home);
        CameraShootTest.frames();
        CameraShootTest.frames();
        CameraShootTest.choosePattern(camera, R.string.moment);
        CameraModesTest.startPreset(camera, PatternType.MOMENT_NIGHT_RAIN);

        camera.bottomView.operationButton.performClick();
        CameraShootTest.waitFor(() -> camera.getCameraPresenter().isRecording());
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        // What the phone's media extractor reads from the clip.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 90);
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(output), format, new byte[64]);
        // The clip ends by itself after fifteen seconds and opens the merge preview.
        for (int i = 0; i < 100 && camera.getPlaybackHolder() == null; i++) {
            Thread.sleep(200);
            CameraShootTest.frames();
        }
        assertNotNull("the merge preview opens", camera.getPlaybackHolder());
        CameraShootTest.frames();
        TextureView preview = camera.getPlaybackHolder().playbackView.findViewById(R.id.view_merger_playback_ttv);
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
        CameraShootTest.frames();
        camera.getPlaybackHolder().saveView.performClick();
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        assertEquals("one video goes into the store", 1, CameraShootTest.MediaStoreIndex.rows.size());
        Track video = MovieCreator.build(CameraShootTest.MediaStoreIndex.fileOf(CameraShootTest.MediaStoreIndex.rows.get(0)).getPath())
                .getTracks().get(0);
        assertEquals(2.0, (double) video.getDuration() / video.getTrackMetaData().getTimescale(), 0.2);
    }
}
