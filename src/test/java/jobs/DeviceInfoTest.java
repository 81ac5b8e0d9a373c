/*
 * Uses the GimbalSteps helpers to connect a simulated S2 Pro from home, then clicks the profile
 * tab and the device-info button. After each click it reads the intent that was started and builds
 * that activity. Intents queued during the connection are drained first, so the next
 * getNextStartedActivity returns the one the profile tab started. The info page's views are
 * flattened into text by GimbalSteps.lines. Each expected value is searched for as ": value" plus
 * a newline, so it must end a labelled line.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.DeviceInfoActivity;
import com.calvetec.hohempro.activity.UnLogoActivity;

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

/**
 * Device information: with the gimbal connected (from the home screen's Bluetooth button), the
 * logged-out profile page's device-info button opens the page that lists the phone, the app and
 * the gimbal's name, serial and firmware versions.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceInfoTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void deviceInfoListsConnectedGimbal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Activity home = GimbalSteps.connect(app, gimbal, link);
        // The empty loop removes and discards queued intents until none is left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the connection opened on its own are left aside
        }

        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        GimbalSteps.idle();
        // If the click started nothing, next is null and the getComponent call below throws
        // instead of failing the assertion.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("logged out, the profile tab opens the profile page", UnLogoActivity.class.getName(),
                next.getComponent().getClassName());
        Activity profile = GimbalSteps.open(next).get();
        profile.findViewById(R.id.device_info_iv).performClick();
        GimbalSteps.idle();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals("the device-info button opens device information", DeviceInfoActivity.class.getName(),
                next.getComponent().getClassName());
        Activity info = GimbalSteps.open(next).get();
        String shown = GimbalSteps.lines(info.getWindow().getDecorView());
        // Putting the flattened text in the message shows the whole page when a value is missing.
        assertTrue("the page names the gimbal: " + shown, shown.contains(": " + gimbal.name + "\n"));
        assertTrue("the page shows its serial", shown.contains(": " + gimbal.deviceNumber() + "\n"));
        assertTrue("the page shows its Bluetooth firmware", shown.contains(": " + gimbal.bluetoothVersionText() + "\n"));
        assertTrue("the page shows its gimbal firmware", shown.contains(": " + gimbal.gimbalVersionText() + "\n"));
    }
}
