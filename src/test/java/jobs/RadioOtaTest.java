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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import app.device.UpgradeSuccessDialog;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Bluetooth-chip (radio) update: a connected S1 whose gimbal firmware is current but whose
 * Bluetooth firmware is older than the back end's (1.11.0 for isx01, as the app names the S1
 * models) gets the update prompt; on Update the app downloads the image and sends it over the
 * radio's OTA service in 16-byte blocks. The gimbal stand-in checks every block and the whole image
 * and then reports the new Bluetooth version; the app shows its success dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RadioOtaTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void olderRadioFirmwareIsUpdatedOverOta() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = olderRadio();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Dialog prompt = prompt(app, link);
        assertTrue("the Bluetooth chip is flagged for update", BleSession.getInstance().bluetoothNeedUpdate);
        assertFalse("the gimbal firmware is current", BleSession.getInstance().gimbalNeedUpdate);
        assertNotNull("the app prompts for the update", prompt);

        prompt.findViewById(com.calvetec.hohempro.baselib.R.id.tv_update).performClick();
        boolean done = waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeSuccessDialog
                && ShadowDialog.getLatestDialog().isShowing() && !"none".equals(gimbal.radioOta.lastResult()), link);
        Dialog result = ShadowDialog.getLatestDialog();
        System.out.println("radio OTA: " + gimbal.radioOta.lastResult() + ", Bluetooth " + gimbal.bluetoothVersionText()
                + "; dialog: " + texts(result.getWindow().getDecorView()));
        assertTrue("the update ends in the success dialog and the closing read", done);
        assertEquals("the radio took the whole image", "installed", gimbal.radioOta.lastResult());
        assertEquals("the gimbal runs the new Bluetooth firmware", "1.011.000", gimbal.bluetoothVersionText());
        assertNotNull("the app says the firmware was updated",
                find(result.getWindow().getDecorView(), app.getString(R.string.firmware_updated_successfully)));
    }

    /** An S1 activated earlier: gimbal firmware 1.017.61 (current), Bluetooth 1.010.006. */
    static GimbalDevice olderRadio() {
        return new GimbalDevice("iSX-0017", "02:00:00:00:00:17", "S1", "A001", "251102", "0017", "",
                new byte[]{1, 10, 6}, "1.017.61", true);
    }

    /** From the launcher: agreement, home, the Bluetooth button, the scan, connect and pairing; the update prompt. */
    static Dialog prompt(Application app, GimbalLink link) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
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
        Activity screen = open(shadowOf(app).getNextStartedActivity());
        String name = link.device.name;
        waitFor(() -> findIn(screen, name) != null, link);
        View row = findIn(screen, name);
        assertNotNull("the scan lists the gimbal by name", row);
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> BleServerHolder.server.isConnected() && BleSession.getInstance().readyFlag, link);
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, link.bluetoothDevice)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));

        String title = app.getString(R.string.check_new_firmware);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null, link);
        Dialog prompt = ShadowDialog.getLatestDialog();
        return prompt != null && find(prompt.getWindow().getDecorView(), title) != null ? prompt : null;
    }

    /** Runs the main looper and the gimbal link until the condition holds, up to 60 s (real time paces downloads). */
    static boolean waitFor(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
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
}
