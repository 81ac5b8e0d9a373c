package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;

import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import start.AppProcess;
import start.Backend;

/**
 * A one-clip merge moment, with the gimbal connected from home (Night Rain; Classic Movie merges
 * the same way): the clip is recorded (the test plays the recorder's file) until it ends by itself,
 * which opens the merge preview, and Save merges it with the moment's script into the phone's store.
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
        CameraActivity camera = CameraInceptionTest.presetWithGimbal(new CameraShootTest(), PatternType.MOMENT_NIGHT_RAIN);

        camera.bottomView.operationButton.performClick();
        CameraSegmentMergeTest.recorderWritesClip(camera);
        // The clip ends by itself after fifteen seconds and opens the merge preview.
        for (int i = 0; i < 100 && camera.getPlaybackHolder() == null; i++) {
            Thread.sleep(200);
            CameraShootTest.frames();
        }
        assertEquals(2.0, CameraSegmentMergeTest.savedMergeSeconds(camera), 0.2);
    }
}
