package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * The camera screen's controls, opened from home with the gimbal connected: the bottom bar's
 * gesture toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {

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
    public void gestureToggleTurnsDetectionOnOffAndOnAgain() throws Exception {
        CameraActivity camera = cameraWithGimbal();
        boolean[] seen = new boolean[3];
        for (int i = 0; i < seen.length; i++) {
            camera.bottomView.gestureLayout.performClick();
            CameraShootTest.frames();
            seen[i] = camera.cameraState.gestureEnabled;
            assertEquals("the toggle's icon follows", seen[i], camera.bottomView.gestureImage.isSelected());
        }
        assertTrue("on, off, on", seen[0] && !seen[1] && seen[2]);
    }

    private static CameraActivity cameraWithGimbal() throws Exception {
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        return CameraInceptionTest.cameraWithGimbal(new CameraShootTest(), gimbal,
                GimbalLink.attach(RuntimeEnvironment.getApplication(), gimbal));
    }
}
