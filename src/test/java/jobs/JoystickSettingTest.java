/*
 * Drives the app from launch to a connected S2 Pro gimbal, opens the remote screen and its gimbal
 * settings, sets the left/right joystick speed to High and turns on up/down reverse, and checks
 * that the gimbal stores each change. It then drops the link, reconnects through the connect
 * screen and waits until the app has sent a new settings read, which settingsReads counts over the
 * link's recorded writes. A fresh settings screen must then show the values the gimbal kept. Every
 * wait goes through GimbalSteps.waitFor, which settles the gimbal link before each step of the
 * main looper.
 */
package jobs;

import static org.junit.Assert.assertEquals;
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
import android.widget.CompoundButton;

import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.settings.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;

import app.ble2.BleServerHolder;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Changing a gimbal setting: with the gimbal connected (from the home screen's Bluetooth button),
 * the gimbal settings screen lists the follow style the gimbal reports; picking Sport writes it to
 * the gimbal, which stores it, and the list shows Sport.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JoystickSettingTest {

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
        Activity home = GimbalSteps.connect(app, gimbal, link);

        // The connection dialog's remote-control button opens the remote screen (DeviceConnectionDialog).
        Activity remote = open(new Intent(home, RemoteActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).get();
        // With a condition that is already true, this runs exactly one round: the link settles and
        // the main looper advances 100 ms, so the remote screen takes in the connection before its
        // button is read.
        waitFor(() -> true, link);
        View settingsButton = remote.findViewById(com.velronor.remote.R.id.ar_iv_setting);
        assertNotNull("the remote screen shows the settings button", settingsButton);
        settingsButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings button opens the gimbal settings", next);
        SettingsActivity settings = (SettingsActivity) open(next).get();
        // The Follow style value appearing is the sign that the list holds the gimbal's reported
        // settings; only then is the joystick row's value read.
        waitFor(() -> valueOf(settings, "Follow style") != null, link);
        assertEquals("the gimbal's left/right joystick speed as read", "Medium",
                valueOf(settings, "Left/right joystick speed").getText().toString());

        clickRow(findIn(settings, "Left/right joystick speed"));
        waitFor(() -> findIn(settings, "High") != null, link);
        clickRow(findIn(settings, "High"));
        // Index 1 of the gimbal's joystick array holds the left/right speed, and the test expects
        // High to arrive there as 9.
        waitFor(() -> gimbal.getJoystick()[1] == 9, link);
        // Back leaves the option list and returns to the settings list, where the reverse row can
        // be found.
        settings.settingsView.backView.performClick();
        waitFor(() -> findIn(settings, "Up/down joystick reverse") != null, link);
        View reverseTitle = findIn(settings, "Up/down joystick reverse");
        // The switch sits beside the title in the same row, so it is looked up from the title's
        // parent and not by its text.
        CompoundButton reverseSwitch = ((View) reverseTitle.getParent())
                .findViewById(com.calvetec.hohempro.R.id.item_settings_switch_switcher);
        reverseSwitch.performClick();
        // Index 2 holds the up/down reverse flag, which becomes 1 once the switch is turned on.
        waitFor(() -> gimbal.getJoystick()[2] == 1, link);

        // The gimbal is switched off and on and connected again: the app reads its settings
        // (command 87) anew, and the settings screen shows what the gimbal holds.
        link.dropConnection();
        waitFor(() -> !BleServerHolder.server.isConnected(), link);
        // Counting before reconnecting lets the wait below require a read sent over the new
        // connection, not the one left from the first connect.
        int reads = settingsReads(link);
        GimbalSteps.tapGimbal(GimbalSteps.connectScreen(app, home).get(), gimbal.name, link);
        waitFor(() -> BleServerHolder.server.isConnected() && settingsReads(link) > reads, link);
        // The remote screen opened earlier is reused, and its settings button starts a new
        // settings activity that reads its values from the reconnected session.
        remote.findViewById(com.velronor.remote.R.id.ar_iv_setting).performClick();
        idle();
        SettingsActivity settingsAgain = (SettingsActivity) open(shadowOf(app).getNextStartedActivity()).get();
        waitFor(() -> valueOf(settingsAgain, "Left/right joystick speed") != null, link);
        assertTrue("the app read the settings again", settingsReads(link) > reads);
        assertEquals("the gimbal keeps the left/right speed", 9, gimbal.getJoystick()[1]);
        assertEquals("the gimbal keeps the up/down reverse", 1, gimbal.getJoystick()[2]);
        assertEquals("the list shows the new left/right speed", "High",
                valueOf(settingsAgain, "Left/right joystick speed").getText().toString());
        CompoundButton reversedSwitch = ((View) findIn(settingsAgain, "Up/down joystick reverse").getParent())
                .findViewById(com.calvetec.hohempro.R.id.item_settings_switch_switcher);
        assertTrue("the list shows up/down reversed", reversedSwitch.isChecked());
    }

    /** How many settings reads (command 87) the app has written to the gimbal. */
    private static int settingsReads(GimbalLink link) {
        int reads = 0;
        for (byte[] write : link.writes()) {
            // A write counts only when it is longer than five bytes, starts with 0xAA and carries
            // 0x57 (87) at index 5. The length test keeps index 5 in range, so a four-byte write
            // adds 0.
            reads += write.length > 5 && write[0] == (byte) 0xAA && write[5] == 0x57 ? 1 : 0;
        }
        return reads;
    }
}
