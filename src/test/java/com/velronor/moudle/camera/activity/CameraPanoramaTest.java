package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.calvetec.camera2.bean.PanoramaType;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import app.util.AppUtil;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import jobs.CameraRemoteRouteTest;
import start.AppProcess;
import start.Backend;

/**
 * Panorama from the camera screen, with the gimbal connected from home: the pattern picker offers
 * Panorama (it needs a connected gimbal, as its shutter does), and the shutter starts the panorama
 * run, which counts its steps on the screen. A gimbal the scan lists (iSX, SX2, SV2) is neither
 * the Pro nor the Nano2, so the left bar gives it the magic-clone type.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanoramaTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void panoramaIsOfferedWithGimbalAndShutterStartsRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Activity home = CameraRemoteRouteTest.connectFromHome(app, gimbal, link);
        // The user has had the beginner guide on an earlier camera start.
        AppUtil.setBooleanPref(app, "isBeginnerTutorialFirstTime", false);
        CameraActivity camera = new CameraShootTest().openCamera(home);
        CameraShootTest.frames();
        // Panorama leads the picker's list: the user scrolls the picker to its start and picks it.
        camera.cameraPatternView.scrollToPosition(0);
        CameraShootTest.frames();
        CameraShootTest.choosePattern(camera, R.string.panorama);
        assertEquals(PatternType.PANORAMA, camera.patternType);
        assertEquals(PanoramaType.MAGIC_CLONE, camera.cameraState.panoramaType);

        camera.bottomView.operationButton.performClick();
        link.awaitIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("the panorama run is under way", camera.gestureTrackController.getActiveTrack().getBusy());
        assertEquals("the screen counts the run's steps", View.VISIBLE, camera.getStepCounterView().getVisibility());
        assertEquals("0/9", camera.getStepCounterView().getText().toString());
        assertEquals(View.VISIBLE, camera.cameraTipView.getVisibility());
    }
}
