package jobs;

import static org.junit.Assert.assertTrue;
import static jobs.GimbalSteps.open;
import static jobs.GimbalSteps.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calvetec.hohempro.R;
import com.calvetec.app.activity.VelronorSettingsActivity;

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
 * The rotation streaming screen (com.calvetec.app.activity.VelronorSettingsActivity; nothing opens
 * it, so by its intent): with the gimbal connected, its start button streams the phone's rotation
 * to the gimbal, its stop button stops it, and a second start streams again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RotationStreamTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void startStopStartStreamsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        GimbalSteps.connect(app, gimbal, link);

        Activity screen = open(new Intent(app, VelronorSettingsActivity.class)).get();
        View start = screen.findViewById(R.id.btn_setting_gb);
        View stop = screen.findViewById(R.id.btn_setting_ai);
        start.performClick();
        int before = attitudes(link);
        Thread.sleep(400);
        waitFor(() -> true, link);
        assertTrue("start streams the rotation (command 0xC5) to the gimbal", attitudes(link) > before);

        stop.performClick();
        start.performClick();
        int again = attitudes(link);
        Thread.sleep(400);
        waitFor(() -> true, link);
        assertTrue("a second start streams again", attitudes(link) > again);
        stop.performClick();
    }

    /** How many rotation frames (command 0xC5) the app has written to the gimbal. */
    private static int attitudes(GimbalLink link) {
        int count = 0;
        for (byte[] write : link.writes()) {
            count += write.length > 5 && write[0] == (byte) 0xAA && write[5] == (byte) 0xC5 ? 1 : 0;
        }
        return count;
    }
}
