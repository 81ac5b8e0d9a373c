package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.BtResetTutorialActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        link.inRange = false;

        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        View agree = null;
        for (View root : roots(splash)) {
            agree = agree != null ? agree : find(root, "Agree");
        }
        agree.performClick();
        idle();
        Activity home = open(shadowOf(app).getNextStartedActivity()).get();
        home.findViewById(2131362858).performClick();
        idle();
        Activity connect = open(shadowOf(app).getNextStartedActivity()).get();
        waitFor(() -> findIn(connect, gimbal.name) != null, link);
        clickRow(findIn(connect, gimbal.name));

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
        for (int tap = 0; tap < 3 && !BleServerHolder.server.isConnected(); tap++) {
            if (retryButton.isShown()) {
                retryButton.performClick();
            }
            waitFor(() -> BleServerHolder.server.isConnected()
                    && gimbal.gimbalVersionText().equals(BleSession.getInstance().deviceInfo.getPtzVersion()), link);
        }
        assertTrue("the retry connects the gimbal", BleServerHolder.server.isConnected());
        assertEquals(gimbal.address, BleServerHolder.server.getCurrentDevice().getAddress());
    }

    private static void clickRow(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Runs the main looper and the gimbal link until the condition holds, up to 20 s of app time. */
    private static boolean waitFor(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            link.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findIn(Activity activity, String text) {
        for (View root : roots(activity)) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    private static View find(View view, String text) {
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
