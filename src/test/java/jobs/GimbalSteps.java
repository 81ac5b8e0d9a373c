package jobs;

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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;

/**
 * The steps the gimbal's job tests share, the user's way: from the launcher through the agreement
 * to home, home's Bluetooth button, a tap on the scanned gimbal, the pairing the system asks for,
 * the firmware update prompt; and finding views by their text.
 */
final class GimbalSteps {

    private GimbalSteps() {
    }

    /** The permissions the scan needs (and those the test names besides), with location on. */
    static void allowScan(Application app, String... more) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app).grantPermissions(more);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A gimbal not yet paired with this phone: the app asks for the bond once connected. */
    static void unpaired(Application app, GimbalLink link) {
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_NONE);
        shadowOf(link.bluetoothDevice).setCreatedBond(true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setBondedDevices(Collections.emptySet());
    }

    /** The system pairs the gimbal (the user accepts the pairing request). */
    static void pair(Application app, GimbalLink link) {
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, link.bluetoothDevice)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    }

    /** From the launcher: the splash screen's Agree opens home. */
    static ActivityController<? extends Activity> home(Application app) throws Exception {
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        View agree = null;
        for (View root : roots(splash)) {
            agree = agree != null ? agree : find(root, "Agree");
        }
        assertNotNull("the splash screen shows Agree", agree);
        agree.performClick();
        idle();
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Home's Bluetooth button opens the connect screen. */
    static ActivityController<? extends Activity> connectScreen(Application app, Activity home) throws Exception {
        View bleButton = home.findViewById(2131362858);
        assertNotNull("the home screen shows the Bluetooth button", bleButton);
        bleButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the Bluetooth button opens the connect screen", next);
        return open(next);
    }

    /** Waits for the scan to list the gimbal and taps its row. */
    static void tapGimbal(Activity screen, String name, GimbalLink link) throws InterruptedException {
        waitFor(() -> findIn(screen, name) != null, link);
        View row = findIn(screen, name);
        assertNotNull("the scan lists the gimbal by name", row);
        clickRow(row);
    }

    /** From the launcher to the gimbal connected and its versions read (home's Bluetooth button); returns home. */
    static Activity connect(Application app, GimbalDevice gimbal, GimbalLink link) throws Exception {
        allowScan(app);
        Activity home = home(app).get();
        tapGimbal(connectScreen(app, home).get(), gimbal.name, link);
        waitFor(() -> gimbal.gimbalVersionText().equals(BleSession.getInstance().deviceInfo.getPtzVersion())
                && gimbal.bluetoothVersionText().equals(BleSession.getInstance().deviceInfo.getBleVersion()), link);
        assertTrue("the gimbal is connected", BleServerHolder.server.isConnected());
        return home;
    }

    /**
     * From the launcher: agreement, home, the Bluetooth button, the scan, connect and pairing; then
     * waits for the firmware update prompt (null when none shows).
     */
    static Dialog updatePrompt(Application app, GimbalLink link) throws Exception {
        allowScan(app);
        unpaired(app, link);
        Activity home = home(app).get();
        tapGimbal(connectScreen(app, home).get(), link.device.name, link);
        waitFor(() -> BleServerHolder.server.isConnected() && BleSession.getInstance().readyFlag, link);
        pair(app, link);

        String title = app.getString(R.string.check_new_firmware);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null, link);
        Dialog prompt = ShadowDialog.getLatestDialog();
        return prompt != null && find(prompt.getWindow().getDecorView(), title) != null ? prompt : null;
    }

    /** Runs the main looper and the gimbal link until the condition holds, up to 20 s of app time. */
    static boolean waitFor(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        return waitFor(condition, link, 200);
    }

    /** The same for up to rounds tenths of a second. */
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

    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the clickable view that holds view (a list row around its text). */
    static void clickRow(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View findIn(Activity activity, String text) {
        for (View root : roots(activity)) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity's window and those of its shown dialog fragments. */
    static List<View> roots(Activity activity) {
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

    /** The shown text view under view whose text is text. */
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

    /** The shown texts under view, each in brackets. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The shown texts under view, one a line. */
    static String lines(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            shown.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(lines(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }

    /** The value text shown next to a gimbal settings row's title. */
    static TextView valueOf(Activity activity, String title) {
        View titleView = findIn(activity, title);
        if (titleView == null || !(titleView.getParent() instanceof ViewGroup)) {
            return null;
        }
        View value = ((ViewGroup) titleView.getParent()).findViewById(R.id.item_settings_normal_value);
        return value instanceof TextView && value.isShown() ? (TextView) value : null;
    }
}
