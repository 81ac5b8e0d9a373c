package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jobs.GimbalSteps.findIn;
import static jobs.GimbalSteps.idle;
import static jobs.GimbalSteps.open;
import static jobs.GimbalSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.BtResetTutorialActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * A failed connect: the gimbal is out of range when tapped on the connect screen (from the home
 * screen's Bluetooth button). The screen then offers the reset tutorial, which opens and shows the
 * reset steps, and its retry button, which connects the gimbal once it is in range.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResetTutorialTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void failedConnectOffersResetTutorialAndRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalSteps.allowScan(app);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        link.inRange = false;

        Activity home = GimbalSteps.home(app).get();
        Activity connect = GimbalSteps.connectScreen(app, home).get();
        GimbalSteps.tapGimbal(connect, gimbal.name, link);

        String retry = app.getString(R.string.re_scan);
        waitFor(() -> findIn(connect, retry) != null, link);
        View retryButton = findIn(connect, retry);
        assertNotNull("a failed connect offers the retry button", retryButton);
        View tutorialButton = connect.findViewById(R.id.tutorialText);
        assertTrue("a failed connect offers the reset tutorial", tutorialButton.isShown());

        // A screen the manifest does not declare cannot start, as on a phone.
        shadowOf(app).checkActivities(true);
        tutorialButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tutorial button opens the reset tutorial", next);
        assertEquals(BtResetTutorialActivity.class.getName(), next.getComponent().getClassName());
        Activity tutorial = open(next).get();
        String steps = app.getString(R.string.reset_bt_connection_tutorial_x_panel);
        assertNotNull("the tutorial shows the reset steps", findIn(tutorial, steps));

        link.inRange = true;
        // A retry tapped while the failed attempt is still being closed may fail again: the user taps once more.
        // Once the scan lists the gimbal again in place of the failed attempt, the user taps its row.
        for (int tap = 0; tap < 6 && !BleServerHolder.server.isConnected(); tap++) {
            if (retryButton.isShown()) {
                retryButton.performClick();
            } else if (findIn(connect, gimbal.name) != null) {
                GimbalSteps.clickRow(findIn(connect, gimbal.name));
            }
            idle();
            waitFor(() -> retryButton.isShown() || BleServerHolder.server.isConnected()
                    && gimbal.gimbalVersionText().equals(BleSession.getInstance().deviceInfo.getPtzVersion()), link);
        }
        assertTrue("the retry (or a tap on the gimbal listed again) connects the gimbal", BleServerHolder.server.isConnected());
        assertEquals(gimbal.address, BleServerHolder.server.getCurrentDevice().getAddress());
    }
}
