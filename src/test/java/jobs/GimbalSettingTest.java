package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.velronor.settings.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.After;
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
 * Changing a gimbal setting: with the gimbal connected (from the home screen's Bluetooth button),
 * the remote screen opened from the camera screen's Bluetooth icon, the gimbal settings screen lists the follow style the gimbal reports; picking Sport writes it to
 * the gimbal, which stores it, and the list shows Sport.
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
    }
}
