package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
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
import com.calvetec.hohempro.activity.ActivatiSteadyXActivity;
import com.calvetec.hohempro.activity.ActivitionOneActivity;
import com.calvetec.hohempro.activity.BleConnectActivity;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import backend.BackendServer;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Activating the gimbal: a connected gimbal that is not activated makes the home screen offer
 * activation; the user accepts, agrees on the intro screen and taps Activate; the activation screen
 * answers the gimbal's challenge, the gimbal stores its key, the screen shows it activated and the
 * app reports the serial to the back end.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ActivationTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void userActivatesConnectedGimbal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        // A new gimbal, never paired with this phone: the app asks for the bond once connected.
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_NONE);
        shadowOf(link.bluetoothDevice).setCreatedBond(true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setBondedDevices(Collections.emptySet());

        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View agree = null;
        for (View root : roots(splash)) {
            agree = agree != null ? agree : find(root, "Agree");
        }
        assertNotNull("the splash screen shows Agree", agree);
        agree.performClick();
        idle();
        Activity home = open(shadowOf(app).getNextStartedActivity());
        home.findViewById(2131362858).performClick();
        idle();
        BleConnectActivity connect = (BleConnectActivity) open(shadowOf(app).getNextStartedActivity());
        waitFor(() -> findIn(connect, gimbal.name) != null, link);
        View row = findIn(connect, gimbal.name);
        assertNotNull("the scan lists the gimbal by name", row);
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        String number = gimbal.deviceNumber();
        waitFor(() -> BleServerHolder.server.isConnected() && number.equals(serial())
                && BleSession.getInstance().readyFlag, link);
        // The system pairs the gimbal (the user accepts the pairing request).
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, link.bluetoothDevice)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), link);
        assertTrue("the app reports the gimbal connected", BleServerHolder.server.isConnected());
        assertFalse("the gimbal starts not activated", gimbal.isActivated());

        // The home screen offers activation; the user confirms.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("a not activated gimbal makes the home screen offer activation", offer);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.tv_submit).performClick();
        idle();
        Intent introIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull("confirming opens the activation intro", introIntent);
        ActivitionOneActivity intro = (ActivitionOneActivity) open(introIntent);
        assertFalse("Activate waits for the user's consent", intro.actionButton.isEnabled());
        waitFor(() -> intro.panelLayout.isEnabled(), link);
        intro.panelLayout.performClick();
        assertTrue("consent enables Activate", intro.actionButton.isEnabled());
        intro.actionButton.performClick();
        idle();
        Intent activateIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull("Activate opens the activation screen", activateIntent);
        ActivatiSteadyXActivity screen = (ActivatiSteadyXActivity) open(activateIntent);

        String activatedText = app.getString(R.string.device_status_activated)
                .replace("iSteady X", BleServerHolder.server.getDeviceModelName());
        waitFor(() -> gimbal.isActivated() && activatedText.contentEquals(screen.statusText.getText())
                && activations().containsKey(number), link);
        System.out.println("activation screen: " + screen.statusText.getText() + "; back end: " + activations().get(number));
        assertTrue("the gimbal accepted the app's answer and stores its key", gimbal.isActivated());
        assertEquals("the activation screen shows the gimbal activated", activatedText, screen.statusText.getText().toString());
        assertEquals(View.VISIBLE, screen.activateIcon.getVisibility());
        assertTrue("the back end received the activation of this serial", activations().containsKey(number));
        assertEquals(number, activations().get(number).get("number"));
    }

    private static String serial() {
        return BleSession.getInstance().deviceInfo.getISXProductCode() + BleSession.getInstance().deviceInfo.getISXMonthYearDay();
    }

    /** The activation reports the back-end stand-in has recorded, by serial. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> activations() {
        try {
            Field storeField = BackendServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(backend);
            Field field = store.getClass().getDeclaredField("activations");
            field.setAccessible(true);
            synchronized (store) {
                return new java.util.LinkedHashMap<>((Map<String, Map<String, String>>) field.get(store));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
