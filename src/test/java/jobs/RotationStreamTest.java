package jobs;

import static org.junit.Assert.assertEquals;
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
import com.calvetec.app.activity.VelronorSettingsActivity;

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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);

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
        waitFor(() -> gimbal.gimbalVersionText().equals(BleSession.getInstance().deviceInfo.getPtzVersion()), link);
        assertTrue("the gimbal is connected", BleServerHolder.server.isConnected());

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
