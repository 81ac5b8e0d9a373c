package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import app.util.AppUtil;
import draftentity.DraftEntity;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import jobs.CameraRemoteRouteTest;
import start.AppProcess;
import start.Backend;

/**
 * Segmented-moment drafts: with the gimbal connected from home, the camera's Moment panel starts a
 * segmented moment (Travel, offered on a phone whose H.264 encoder takes 2560x720), a segment is
 * recorded (the test plays the recorder's file as CameraShootTest does), which saves the draft;
 * the camera screen is closed and opened again from home, and lists the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDraftsTest {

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
    public void segmentRecordedSavesDraftListedWhenCameraReopens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addEncoder(3840, 2160);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Activity home = CameraRemoteRouteTest.connectFromHome(app, gimbal, link);
        CameraShootTest shooter = new CameraShootTest();
        CameraActivity camera = shooter.openCamera(home);
        CameraShootTest.frames();
        CameraShootTest.frames();
        CameraShootTest.choosePattern(camera, R.string.moment);
        CameraShootTest.frames();
        int travel = -1;
        for (int i = 0; i < camera.momentView.modules.size(); i++) {
            if (camera.momentView.modules.get(i).getPatternType() == PatternType.MOMENT_TRAVEL) {
                travel = i;
            }
        }
        assertTrue("the moment list offers Travel", travel >= 0);
        int current = camera.momentView.scrollView.getCurrentItem();
        camera.momentView.scrollView.scrollToPosition(current + travel - camera.momentView.adapter.getRealPosition(current));
        CameraShootTest.frames();
        camera.momentView.findViewById(R.id.rl_start).performClick();
        CameraShootTest.frames();
        assertEquals(PatternType.MOMENT_TRAVEL, camera.patternType);
        String draft = AppUtil.getStringPrefOrEmpty(camera, "KEY_SEGMENTED_MOMENT");
        assertTrue(draft, draft.startsWith("SEG_"));

        // One segment recorded.
        camera.bottomView.operationButton.performClick();
        CameraShootTest.waitFor(() -> camera.getCameraPresenter().isRecording());
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        // A segment ends by itself after five seconds.
        for (int i = 0; i < 40 && camera.getCameraPresenter().isRecording(); i++) {
            Thread.sleep(200);
            CameraShootTest.frames();
        }
        CameraShootTest.waitFor(() -> camera.segmentedMomentFragment.getProject().getSegmentedVideos() != null);
        // The user leaves the camera screen.
        camera.finish();
        shooter.cameraScreen.pause().stop().destroy();

        // The camera opened again from home lists the draft (openCamera puts the same back lens in
        // again).
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("0");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // What the first camera screen started is behind the user now.
        }
        CameraActivity again = shooter.openCamera(home);
        CameraShootTest.waitFor(() -> again.getDrafts() != null);
        List<DraftEntity> drafts = again.getDrafts();
        DraftEntity saved = null;
        for (DraftEntity entity : drafts) {
            if (draft.equals(entity.getTitle())) {
                saved = entity;
            }
        }
        assertNotNull("the draft is listed: " + drafts, saved);
        assertEquals(PatternType.MOMENT_TRAVEL, saved.getPatternType());
        assertFalse(saved.getModifiedTimestamp() < saved.getCreateTimestamp());
    }

    /** The phone's H.264 encoder, which takes up to the given size. */
    static void addEncoder(int width, int height) {
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }
}
