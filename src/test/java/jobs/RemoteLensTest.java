/*
 * Opens the remote screen on a connected simulated gimbal, switches to joystick mode and taps the
 * lens button twice, expecting the gimbal's lens to go from 0 to 1 and back to 0. The helpers come
 * from RemoteJoystickTest: openRemote connects the gimbal and reaches the screen through the
 * camera screen. clickable climbs from the labelled text to its clickable ancestor. waitFor pumps
 * the link and the main looper in 100 ms steps.
 */
package jobs;

import static jobs.RemoteJoystickTest.clickable;
import static jobs.RemoteJoystickTest.openRemote;
import static jobs.RemoteJoystickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;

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
import start.AppProcess;
import start.Backend;

/** The remote screen's lens button: the gimbal switches its lens (0x4B) and answers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteLensTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void lensButtonSwitchesGimbalLens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        RemoteActivity remote = openRemote(app, gimbal, link);
        View joystickMode = clickable(remote.getWindow().getDecorView(), remote.getString(R.string.remote_mode_joystick));
        assertNotNull("the remote screen offers joystick mode", joystickMode);
        joystickMode.performClick();
        // A condition that never holds just lets two rounds of link work and main-looper time
        // pass, so the mode switch settles before the lens button is checked.
        waitFor(() -> false, link, 2);
        View lens = remote.findViewById(R.id.ar_iv_switch_lens);
        assertTrue("joystick mode shows the lens button", lens.isShown() && lens.isEnabled());
        lens.performClick();
        // Thirty rounds give the gimbal up to 3 s of app time to answer; waitFor returns false if
        // the lens never reaches 1.
        assertTrue("the gimbal switches its lens", waitFor(() -> gimbal.getLens() == 1, link, 30));
        lens.performClick();
        assertTrue("and back", waitFor(() -> gimbal.getLens() == 0, link, 30));
        assertEquals(0, gimbal.getLens());
    }
}
