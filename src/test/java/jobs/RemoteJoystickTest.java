package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.remote.widget.JoystickView;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * The remote screen's joystick: with the gimbal connected from the app's start, the remote screen
 * opened as the app opens it (from the camera screen's Bluetooth icon), joystick mode chosen and the knob dragged right and up, the gimbal
 * receives the joystick command (103) with the knob's speeds and turns right and up, twice as far
 * right; on release it receives the stop and stays where it is.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteJoystickTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void dragOnJoystickSendsSpeedsToGimbal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        RemoteActivity remote = openRemote(app, gimbal, link);
        View joystickMode = find(remote.getWindow().getDecorView(), remote.getString(R.string.remote_mode_joystick));
        assertNotNull("the remote screen offers joystick mode", joystickMode);
        while (!joystickMode.isClickable() && joystickMode.getParent() instanceof View) {
            joystickMode = (View) joystickMode.getParent();
        }
        joystickMode.performClick();
        idle();
        JoystickView joystick = remote.findViewById(R.id.ar_jv_joystick);
        assertTrue("joystick mode shows the joystick", joystick.isShown());
        assertTrue("the joystick is laid out", joystick.getWidth() > 0 && joystick.getHeight() > 0);

        // Drag the knob past the rim, two right for one up: full deflection at 26.6 degrees, so
        // h = 2/sqrt(5) and v = 1/sqrt(5), sent as 500 h = 447 and 500 v = 223.
        float cx = joystick.getWidth() / 2f;
        float cy = joystick.getHeight() / 2f;
        float far = Math.max(joystick.getWidth(), joystick.getHeight());
        int before = link.writes().size();
        long t = SystemClock.uptimeMillis();
        touch(joystick, t, MotionEvent.ACTION_DOWN, cx, cy);
        touch(joystick, t + 20, MotionEvent.ACTION_MOVE, cx + far, cy - far / 2f);
        byte[] move = frame103(447, 223);
        boolean sent = waitFor(() -> contains(link.writes().subList(before, link.writes().size()), move), link);
        touch(joystick, t + 600, MotionEvent.ACTION_UP, cx + far, cy - far / 2f);
        byte[] stop = frame103(0, 0);
        waitFor(() -> trailing(link.writes(), stop) >= 5, link);

        List<byte[]> received = link.writes().subList(before, link.writes().size());
        for (byte[] w : received) {
            System.out.println("gimbal received: " + hex(w));
        }
        assertTrue("the gimbal receives the joystick command with speed 447 right, 223 up", sent);
        assertArrayEquals("releasing the knob sends the stop", stop, last(link.writes()));
        assertEquals("the stop is sent five times", 5, trailing(received, stop));
        int[] moved = gimbal.position();
        assertTrue("the gimbal turned right and up, twice as far right: " + Arrays.toString(moved),
                moved[1] > 0 && moved[0] >= 2 * moved[1] - 10 && moved[0] <= 2 * moved[1] + 10);
        waitFor(() -> false, link, 5);
        assertArrayEquals("after the stop the gimbal stays", moved, gimbal.position());
    }

    /**
     * Connects the gimbal the user's way and opens the remote screen as the app opens it: home's
     * camera card, then the camera screen's Bluetooth icon (CameraRemoteRouteTest.openRemote).
     */
    static RemoteActivity openRemote(Application app, GimbalDevice gimbal, GimbalLink link) throws Exception {
        return CameraRemoteRouteTest.openRemote(app, gimbal, link);
    }

    /** The clickable view that shows text, on screen. */
    static View clickable(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The joystick command as the gimbal protocol frames it: AA 55 LEN SEQ 00 67 x x y y 00 00 CHK FF. */
    private static byte[] frame103(int x, int y) {
        byte[] f = {(byte) 0xAA, 0x55, 12, 0, 0, 103, (byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y, 0, 0, 0, (byte) 0xFF};
        int sum = 0;
        for (int i = 2; i <= 11; i++) {
            sum += f[i];
        }
        f[12] = (byte) sum;
        return f;
    }

    static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static boolean contains(List<byte[]> frames, byte[] frame) {
        for (byte[] f : frames) {
            if (Arrays.equals(f, frame)) {
                return true;
            }
        }
        return false;
    }

    /** How many of the last frames in a row equal frame. */
    private static int trailing(List<byte[]> frames, byte[] frame) {
        int count = 0;
        for (int i = frames.size() - 1; i >= 0 && Arrays.equals(frame, frames.get(i)); i--) {
            count++;
        }
        return count;
    }

    private static byte[] last(List<byte[]> frames) {
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

    static boolean waitFor(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        return waitFor(condition, link, 200);
    }

    /** Runs the main looper and the gimbal link until the condition holds, up to rounds × 100 ms of app time. */
    static boolean waitFor(BooleanSupplier condition, GimbalLink link, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            link.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
