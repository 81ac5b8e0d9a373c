package jobs;

import static jobs.RemoteJoystickTest.openRemote;
import static jobs.RemoteJoystickTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;

import app.motion.ManualSpeedFragment;
import app.motion.SensorSpeedFragment;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * The remote screen's motion pages: they read the gimbal's motion parameters (0xC3 01) and show
 * them (the speed page its speeds, the sensitivity page its sensitivities); a switch and an arrow
 * write them back (0xC3 02), and phone control turns the gimbal to where the phone's rotation
 * sensor points.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteSpeedTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void motionPagesShowAndChangeGimbalValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        // Speeds pitch 3, roll 4, pan 2; only pan follows the phone.
        gimbal.setMotion(new int[]{3, 4, 2}, new int[]{0, 0, 1});
        GimbalLink link = GimbalLink.attach(app, gimbal);
        RemoteActivity remote = openRemote(app, gimbal, link);

        remote.findViewById(R.id.ar_panel_select_motion).performClick();
        waitFor(() -> remote.pagerAdapter.cachedFragments != null && remote.mParams != null, link, 50);
        SensorSpeedFragment speedPage = (SensorSpeedFragment) remote.pagerAdapter.cachedFragments;
        assertEquals("the speed page shows the gimbal's pan speed", "2", speedPage.directionText.getText().toString());
        assertEquals("3", speedPage.pitchingText.getText().toString());
        assertEquals("4", speedPage.rollText.getText().toString());
        assertTrue("pan follows", speedPage.directionSwitch.isChecked() && !speedPage.pitchingSwitch.isChecked());

        // The screen reads the gimbal's motion parameters three times in its first second (0xC3 01,
        // on resume and 0.5 s and 1 s later); an answer that lands after a tap sets the page back
        // (and writes that back), so the user taps once the page has settled.
        assertTrue("the screen's three reads reach the gimbal", waitFor(() -> link.writes().stream()
                .filter(w -> w.length > 6 && w[5] == (byte) 0xC3 && w[6] == 1).count() >= 3, link, 30));
        waitFor(() -> false, link, 2);
        speedPage.pitchingSwitch.performClick();
        assertTrue("the gimbal's tilt now follows the phone",
                waitFor(() -> gimbal.motionOpenFlags()[0] == 1, link, 50));
        assertArrayEquals("the speeds stay", new int[]{3, 4, 2}, gimbal.motionSpeeds());

        // Phone control: the phone turned 30 degrees about its vertical axis.
        speedPage.enableSwitch.performClick();
        float half = (float) Math.toRadians(15);
        float[] vector = {0f, 0f, (float) Math.sin(half), (float) Math.cos(half)};
        float[] matrix = new float[9];
        float[] angles = new float[3];
        SensorManager.getRotationMatrixFromVector(matrix, vector);
        SensorManager.getOrientation(matrix, angles);
        int pan = Math.round((float) Math.toDegrees(angles[0]) * 10);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setValues(vector).setTimestamp(1).build());
        assertTrue("the gimbal pans to the phone's heading, " + pan / 10.0 + " degrees",
                waitFor(() -> Math.abs(gimbal.position()[0] - pan) <= 2, link, 50));
        assertEquals("the screen shows the phone's heading", (int) Math.toDegrees(angles[0]) + "\u00b0",
                remote.mIvForceMeter.getText().toString());
        speedPage.enableSwitch.performClick();

        // The sensitivity page shows the gimbal's sensitivities; its arrow raises pan's to 5.
        remote.findViewById(R.id.ar_tv_sensitive).performClick();
        waitFor(() -> remote.pagerAdapter.data != null, link, 20);
        ManualSpeedFragment sensitivityPage = (ManualSpeedFragment) remote.pagerAdapter.data;
        int[] sensitivities = gimbal.motionSensitivities();
        assertEquals(String.valueOf(sensitivities[2]), sensitivityPage.directionText.getText().toString());
        assertEquals(String.valueOf(sensitivities[0]), sensitivityPage.pitchingText.getText().toString());
        // Once the writes of the speed page and the gimbal's answers are through (each answer refills
        // both pages), the arrow raises pan's sensitivity by one.
        waitFor(() -> false, link, 20);
        sensitivityPage.increaseDirectionButton.performClick();
        assertTrue("the gimbal stores the new pan sensitivity",
                waitFor(() -> gimbal.motionSensitivities()[2] == sensitivities[2] + 1, link, 50));
        assertTrue("the page shows what the gimbal answers", waitFor(() ->
                String.valueOf(sensitivities[2] + 1).contentEquals(sensitivityPage.directionText.getText()), link, 50));

        // The page's view is made anew while the page stays (as on a return from the back stack).
        androidx.fragment.app.FragmentManager pages = sensitivityPage.getParentFragmentManager();
        pages.beginTransaction().detach(sensitivityPage).commitNow();
        pages.beginTransaction().attach(sensitivityPage).commitNow();
        assertTrue("the page shows again", sensitivityPage.getView() != null);
    }
}
