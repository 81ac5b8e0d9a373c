package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jobs.GimbalSteps.clickRow;
import static jobs.GimbalSteps.findIn;
import static jobs.GimbalSteps.idle;
import static jobs.GimbalSteps.open;
import static jobs.GimbalSteps.valueOf;
import static jobs.GimbalSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.settings.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.ble2.BleServerHolder;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Changing a gimbal setting: with the gimbal connected (from the home screen's Bluetooth button),
 * the remote screen opened from the camera screen's Bluetooth icon, the gimbal settings screen lists the follow style the gimbal reports; picking Sport writes it to
 * the gimbal, which stores it, and the list shows Sport. Auto calibration asks first; OK sets the
 * gimbal calibrating, and the app reads that in the gimbal's reports until it ends.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GimbalSettingTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void changedSettingReachesGimbalAndShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Activity remote = RemoteJoystickTest.openRemote(app, gimbal, link);
        View settingsButton = remote.findViewById(com.velronor.remote.R.id.ar_iv_setting);
        assertNotNull("the remote screen shows the settings button", settingsButton);
        settingsButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings button opens the gimbal settings", next);
        SettingsActivity settings = (SettingsActivity) open(next).get();
        waitFor(() -> valueOf(settings, "Follow style") != null, link);
        assertEquals("the gimbal's follow mode as read", "Normal", valueOf(settings, "Follow style").getText().toString());

        clickRow(findIn(settings, "Follow style"));
        waitFor(() -> findIn(settings, "Sport") != null, link);
        View sport = findIn(settings, "Sport");
        assertNotNull("the follow style list offers Sport", sport);
        clickRow(sport);
        waitFor(() -> gimbal.getFollowMode() == 2, link);
        assertEquals("the gimbal's follow mode is Sport", 2, gimbal.getFollowMode());

        settings.settingsView.backView.performClick();
        waitFor(() -> valueOf(settings, "Follow style") != null, link);
        assertEquals("the settings list shows the new follow style", "Sport",
                valueOf(settings, "Follow style").getText().toString());

        // Auto calibration, further down the list, asks first; OK sets the gimbal calibrating, which it reports.
        showRow(settings, "Auto calibration", link);
        clickRow(findIn(settings, "Auto calibration"));
        idle();
        View ok = GimbalSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertNotNull("the calibration dialog offers OK", ok);
        ok.performClick();
        waitFor(gimbal::isCalibrating, link);
        assertTrue("the gimbal calibrates", gimbal.isCalibrating());
        waitFor(() -> BleServerHolder.server.settings.calibrating, link);
        assertTrue("the app reads the calibration", BleServerHolder.server.settings.calibrating);
        waitFor(() -> !BleServerHolder.server.settings.calibrating, link);
        assertFalse("the calibration ends", gimbal.isCalibrating() || BleServerHolder.server.settings.calibrating);
    }

    /** Scrolls the settings list (the list around its Follow style row) to its end, where the row titled title shows. */
    static void showRow(Activity settings, String title, GimbalLink link) throws InterruptedException {
        View list = findIn(settings, "Follow style");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        waitFor(() -> findIn(settings, title) != null, link);
    }
}
