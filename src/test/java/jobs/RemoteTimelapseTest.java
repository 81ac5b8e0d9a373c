package jobs;

import static jobs.RemoteJoystickTest.openRemote;
import static jobs.RemoteJoystickTest.touch;
import static jobs.RemoteJoystickTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.remote.widget.JoystickView;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;
import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.timelapse.TimelapseTipDialog;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Motion time-lapse on the remote screen: "+" stores the gimbal's position as a key point (0x91,
 * reported back with its angles), the joystick turns the gimbal, a second "+" stores the second
 * point; the preview runs through them and ends, and a one-minute run ends in the completion dialog
 * with the gimbal at the last point.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteTimelapseTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void twoKeyPointsPreviewAndRunToCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        RemoteActivity remote = openRemote(app, gimbal, link);
        TimelapseTemplateView timelapse = remote.mTimelapseView;
        int[] second = twoKeyPoints(remote, gimbal, link);

        timelapse.previewButton.performClick();
        assertTrue("the preview runs", timelapse.previewing);
        assertTrue("the gimbal previews", waitFor(gimbal::isRunningTimelapse, link, 20));
        assertEquals("the preview takes the gimbal's leg times", List.of(3, 0, 0, 0), timelapse.deviceDurations);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue("the preview ends", waitFor(() -> !timelapse.previewing, link, 20));

        timelapse.startButton.performClick();
        assertTrue("the run starts", timelapse.recording);
        assertTrue("the gimbal runs", waitFor(gimbal::isRunningTimelapse, link, 20));
        assertEquals("the run's one leg takes its minute", List.of(60, 0, 0, 0), timelapse.deviceDurations);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("the run ends in the completion dialog", waitFor(() ->
                remote.getSupportFragmentManager().findFragmentByTag("MotionLapseSuccessTip") != null, link, 20));
        TimelapseTipDialog done = (TimelapseTipDialog)
                remote.getSupportFragmentManager().findFragmentByTag("MotionLapseSuccessTip");
        assertNotNull(done.contentView);
        assertEquals(remote.getString(R.string.HH_RemoteControl_TimelapseCompleted), done.contentView.getText().toString());
        assertFalse(timelapse.recording);
        assertArrayEquals("the gimbal stopped at the last point", second, gimbal.position());
    }

    /**
     * Opens the time-lapse panel and stores two key points: "+" at the gimbal's position, the
     * joystick turns the gimbal right, "+" again. Returns the gimbal's position at the second point.
     */
    static int[] twoKeyPoints(RemoteActivity remote, GimbalDevice gimbal, GimbalLink link) throws InterruptedException {
        remote.findViewById(R.id.ar_panel_select_timelapse).performClick();
        waitFor(() -> false, link, 2);
        TimelapseTemplateView timelapse = remote.mTimelapseView;
        assertTrue("the time-lapse panel shows", timelapse.isShown());

        addKeyPoint(timelapse, link, 1);
        // Turn the gimbal right with the joystick, then store the second point.
        JoystickView joystick = remote.mJoystick;
        float cx = joystick.getWidth() / 2f;
        float cy = joystick.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(joystick, t, MotionEvent.ACTION_DOWN, cx, cy);
        touch(joystick, t + 20, MotionEvent.ACTION_MOVE, cx + joystick.getWidth(), cy);
        waitFor(() -> gimbal.position()[0] > 100, link, 30);
        touch(joystick, t + 600, MotionEvent.ACTION_UP, cx + joystick.getWidth(), cy);
        waitFor(() -> false, link, 10);
        int[] second = gimbal.position();
        addKeyPoint(timelapse, link, 2);
        TimeLapsePoint point = (TimeLapsePoint) timelapse.pointList.get(1);
        assertEquals("the second point has the gimbal's pan", second[0] / 10f, point.getPanDegree(), 0.01f);
        assertTrue("two points allow a run", timelapse.startButton.isEnabled());
        return second;
    }

    /** Taps "+" (the last item of the key-point list) and waits for the gimbal's report of point n. */
    private static void addKeyPoint(TimelapseTemplateView timelapse, GimbalLink link, int n) throws InterruptedException {
        int add = timelapse.keypointAdapter.getItemCount() - 1;
        assertEquals(n - 1, add);
        timelapse.keypointRecycler.findViewHolderForAdapterPosition(add).itemView.performClick();
        assertTrue("the gimbal reports key point " + n, waitFor(() -> timelapse.pointList.size() == n, link, 30));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
