package com.velronor.moudle.camera.activity;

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
 * Moment → Fantasy rotate with the gimbal connected from home: the shutter starts the preset, whose
 * countdown's end starts the recording (the test plays the recorder's file); once it records, the
 * gimbal is sent its swings right and left, and at the swing's end the recording stops and plays
 * back; Save puts the clip into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFantasyRotateTest {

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
    public void fantasyRotateRecordsWhileGimbalSwingsAndSavesIntoAlbum() throws Exception {
        CameraShootTest shoot = new CameraShootTest();
        CameraInceptionTest.shutterRecordsAndSaves(shoot, CameraInceptionTest.presetWithGimbal(shoot, PatternType.FANTASY_ROTATE));
    }
}
