package jobs;

import static jobs.RemoteJoystickTest.openRemote;
import static jobs.RemoteJoystickTest.waitFor;
import static jobs.RemoteTimelapseTest.twoKeyPoints;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;

import app.timelapse.TimelapseTipDialog;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;
import timelapse.TimelapseTemplateViewHolder;

/**
 * Motion time-lapse from a template on the remote screen (TimelapseTemplateView's template points).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteTemplateTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    /**
     * A template: the two key points saved ("save template"), the custom-motion tab lists it, a tap
     * opens it, and start sends its points to the gimbal (0x91 110 and 112, after the gimbal's
     * answer to the mode switch) and runs them for the template's minute to the completion dialog.
     */
    @Test
    public void savedTemplateRunsToCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        RemoteActivity remote = openRemote(app, gimbal, link);
        TimelapseTemplateView timelapse = remote.mTimelapseView;
        int[] second = twoKeyPoints(remote, gimbal, link);

        timelapse.saveButton.performClick();
        timelapse.tabLayout.getTabAt(1).view.performClick();
        waitFor(() -> false, link, 2);
        assertTrue("the custom-motion page shows", timelapse.templateRecycler.isShown());
        TimelapseTemplateViewHolder row = (TimelapseTemplateViewHolder)
                timelapse.templateRecycler.findViewHolderForAdapterPosition(0);
        assertNotNull("the saved template is listed", row);
        assertEquals("2 views", row.countText.getText().toString());
        row.headRow.performClick();
        waitFor(() -> false, link, 2);
        assertTrue("an open template can start", timelapse.startButton.isEnabled());

        timelapse.startButton.performClick();
        assertTrue("the gimbal runs the template", waitFor(gimbal::isRunningTimelapse, link, 20));
        assertEquals("a template run shows the recording status", remote.getString(R.string.HH_RemoteControl_TimelapseInProgress),
                timelapse.recordingText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("the run ends in the completion dialog", waitFor(() ->
                remote.getSupportFragmentManager().findFragmentByTag("MotionLapseSuccessTip") != null, link, 20));
        // The template sends whole degrees halved; the gimbal doubles them back.
        int[] templatePoint = {(int) (second[0] / 10f) / 2 * 20, (int) (second[1] / 10f) / 2 * 20,
                (int) (second[2] / 10f) / 2 * 20};
        assertArrayEquals("the gimbal stopped at the template's last point", templatePoint, gimbal.position());

        // OK on the completion dialog clears the key points; editing the still-open template loads
        // its two points into the parameter page, which can then start them.
        TimelapseTipDialog done = (TimelapseTipDialog)
                remote.getSupportFragmentManager().findFragmentByTag("MotionLapseSuccessTip");
        done.confirmButton.performClick();
        waitFor(() -> false, link, 2);
        assertEquals(0, timelapse.pointList.size());
        timelapse.saveButton.performClick();
        assertEquals("editing loads the template's points", 2, timelapse.pointList.size());
        assertTrue("the edited template can start", timelapse.startButton.isEnabled());
    }
}
