package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velronor.moudle.camera.activity.CameraActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import lib.camera.app.module.guide.BeginnerGuideFragment;
import start.AppProcess;
import start.Backend;

import static jobs.RemoteJoystickTest.waitFor;

/**
 * The beginner guide: the first time the camera screen opens with the gimbal connected, the guide
 * lays its tips over the preview; a tap starts it, and each step moves on when the user does on
 * the gimbal what the tip asks (turn the handle, the mode key, the shutter key once, twice, once,
 * three follow-mode switches); after the last tip the guide goes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BeginnerGuideTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void guideStepsThroughToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        CameraActivity camera = CameraRemoteRouteTest.openCamera(app, gimbal, link);
        String[] tips = app.getResources().getStringArray(com.velronor.moudle.camera.R.array.beginner_guide_tips);
        BeginnerGuideFragment guide = camera.beginnerGuideFragment;
        assertNotNull("the first camera start with the gimbal shows the guide", guide);
        waitFor(guide::isVisible, link, 10);
        assertEquals(tips[0], tip(guide));

        guide.clVideoTipsContainerPortrait.performClick();
        assertEquals(tips[1], tip(guide));
        gimbal.turnHandle(30);
        waitFor(() -> guide.startAngle > 0, link, 20);
        gimbal.turnHandle(15);
        assertTrue("turning the handle ends step 1", waitFor(() -> guide.step == 2, link, 20));
        assertEquals(tips[2], tip(guide));

        gimbal.pressModeKey(1);
        assertTrue(waitFor(() -> guide.step == 3, link, 20));
        assertEquals(tips[3], tip(guide));
        int[] presses = {1, 2, 1};
        for (int i = 0; i < presses.length; i++) {
            int next = 4 + i;
            gimbal.pressKey(presses[i]);
            assertTrue("the key ends step " + (next - 1), waitFor(() -> guide.step == next, link, 20));
            assertEquals(tips[next], tip(guide));
        }
        int[] modeEvents = {3, 4, 6};
        for (int i = 0; i < modeEvents.length; i++) {
            int next = 7 + i;
            gimbal.pressModeKey(modeEvents[i]);
            assertTrue("the mode key ends step " + (next - 1), waitFor(() -> guide.step == next, link, 20));
            assertEquals(tips[next], tip(guide));
        }

        // The last tip stays for a few seconds, then the guide goes.
        assertTrue("the guide ends", waitFor(() -> camera.beginnerGuideFragment == null, link, 80));
        assertFalse("the guide left the screen", camera.getSupportFragmentManager()
                .findFragmentById(com.velronor.moudle.camera.R.id.ac_fl_beginner_guide) instanceof BeginnerGuideFragment);
    }

    /** The tip the guide shows (portrait). */
    private static String tip(BeginnerGuideFragment guide) {
        FrameLayout box = guide.clVideoTipsContainerPortrait;
        return ((TextView) box.getChildAt(0)).getText().toString();
    }
}
