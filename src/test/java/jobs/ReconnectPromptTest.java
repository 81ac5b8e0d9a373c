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
import com.calvetec.hohempro.base.BaseHomeActivity;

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
import app.ble2.PhoneStateManager;
import app.devicedialog.DeviceConnectionDialog;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * The reconnect prompt: after the gimbal was connected once (from the home screen's Bluetooth
 * button), the next start of the app offers it again when a scan finds it, and the prompt's
 * Connect button connects it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReconnectPromptTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void nextStartOffersLastGimbalAndConnectsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);

        // First start: connect the gimbal from the home screen.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        View agree = null;
        for (View root : roots(splash)) {
            agree = agree != null ? agree : find(root, "Agree");
        }
        agree.performClick();
        idle();
        ActivityController<? extends Activity> home = open(shadowOf(app).getNextStartedActivity());
        home.get().findViewById(2131362858).performClick();
        idle();
        ActivityController<? extends Activity> connect = open(shadowOf(app).getNextStartedActivity());
        waitFor(() -> findIn(connect.get(), gimbal.name) != null, link);
        clickRow(findIn(connect.get(), gimbal.name));
        DeviceInfo info = BleSession.getInstance().deviceInfo;
        waitFor(() -> gimbal.gimbalVersionText().equals(info.getPtzVersion()), link);
        assertTrue("the gimbal is connected", BleServerHolder.server.isConnected());
        assertTrue("the connect screen closes once connected", connect.get().isFinishing());
        connect.pause().stop().destroy();

        // The app closes and the gimbal's link ends with it.
        link.dropConnection();
        waitFor(() -> !BleServerHolder.server.isConnected(), link);
        home.get().finish();
        home.pause().stop().destroy();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the first start left queued goes with its process
        }

        // Second start: the home screen's scan finds the gimbal and offers it.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, link);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash screen opens the home screen", next);
        BaseHomeActivity home2 = (BaseHomeActivity) open(next).get();
        // The home screen offers nothing in its first half second, counted on the wall clock
        // (System.currentTimeMillis), which the paused looper's clock does not move.
        Thread.sleep(600);
        waitFor(() -> {
            link.advertise();
            return prompt(home2) != null;
        }, link);
        DeviceConnectionDialog prompt = prompt(home2);
        assertNotNull("the home screen offers the last gimbal", prompt);
        View root = prompt.getDialog().getWindow().getDecorView();
        View connectButton = find(root, "Connect");
        assertNotNull("the prompt shows Connect", connectButton);
        connectButton.performClick();
        waitFor(() -> BleServerHolder.server.isConnected()
                && gimbal.gimbalVersionText().equals(BleSession.getInstance().deviceInfo.getPtzVersion()), link);
        assertTrue("Connect connects the gimbal", BleServerHolder.server.isConnected());
        assertEquals(gimbal.address, BleServerHolder.server.getCurrentDevice().getAddress());
        assertEquals(gimbal.gimbalVersionText(), BleSession.getInstance().deviceInfo.getPtzVersion());
        assertTrue("the prompt closes once connected", home2.connectionDialogFragment == null);
    }

    private static DeviceConnectionDialog prompt(BaseHomeActivity home) {
        DeviceConnectionDialog dialog = home.connectionDialogFragment;
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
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
