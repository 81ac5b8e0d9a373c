package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.activity.BleConnectActivity;

import org.junit.BeforeClass;
import start.AppProcess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import start.Backend;

/**
 * Connecting the gimbal: from the home screen's Bluetooth button the scan screen opens, lists the
 * gimbal it finds, and a tap on it connects and reads the gimbal's device info.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BleConnectTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void tapOnScannedGimbalConnectsAndReadsDeviceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);

        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View agree = null;
        for (View root : roots(splash)) {
            agree = agree != null ? agree : find(root, "Agree");
        }
        assertNotNull("the splash screen shows Agree", agree);
        agree.performClick();
        idle();
        Activity home = open(shadowOf(app).getNextStartedActivity());
        View bleButton = home.findViewById(2131362858);
        assertNotNull("the home screen shows the Bluetooth button", bleButton);
        bleButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the Bluetooth button opens the connect screen", next);
        BleConnectActivity screen = (BleConnectActivity) open(next);

        waitFor(() -> findIn(screen, gimbal.name) != null, link);
        View row = findIn(screen, gimbal.name);
        assertNotNull("the scan lists the gimbal by name", row);
        View clickable = row;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();

        DeviceInfo info = BleSession.getInstance().deviceInfo;
        waitFor(() -> gimbal.gimbalVersionText().equals(info.getPtzVersion())
                && gimbal.bluetoothVersionText().equals(info.getBleVersion())
                && gimbal.deviceNumber().equals(info.getISXProductCode() + info.getISXMonthYearDay()), link);
        System.out.println("connected: " + BleServerHolder.server.isConnected() + ", " + info);
        assertTrue("the app reports the gimbal connected", BleServerHolder.server.isConnected());
        assertTrue("the connect screen closes once connected", screen.isFinishing());
        assertEquals(gimbal.address, BleServerHolder.server.getCurrentDevice().getAddress());
        assertEquals(gimbal.gimbalVersionText(), info.getPtzVersion());
        assertEquals(gimbal.bluetoothVersionText(), info.getBleVersion());
        assertEquals("the serial the app binds", gimbal.deviceNumber(), info.getISXProductCode() + info.getISXMonthYearDay());
        assertFalse("a gimbal without key reads as not activated", info.isActivite());
        assertFalse(link.writes().isEmpty());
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

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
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
