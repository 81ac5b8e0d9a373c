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

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import com.calvetec.bean.DeviceInfo;
import app.device.UpgradeSuccessDialog;
import com.calvetec.hohempro.R;

import org.junit.BeforeClass;
import start.AppProcess;
import org.junit.After;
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
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.Backend;

/**
 * Firmware update: once the app has connected an activated gimbal and read its versions, it asks
 * the back end for the latest firmware of the gimbal's product and, as the back end lists a newer
 * gimbal firmware, the home screen prompts the user to update the gimbal, and the update runs to the
 * success dialog with the gimbal running the new firmware.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FirmwareUpdateTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void olderFirmwareIsPromptedAndUpdated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = olderGimbal();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Dialog prompt = prompt(app, gimbal, link);
        DeviceInfo info = BleSession.getInstance().deviceInfo;
        String title = app.getString(R.string.check_new_firmware);
        System.out.println("device info: " + info + "; prompt: " + (prompt == null ? null : texts(prompt.getWindow().getDecorView())));
        assertEquals(gimbal.gimbalVersionText(), info.getPtzVersion());
        assertEquals("the app stores the back end's latest gimbal firmware", "3.1.0", info.getServerPtZVersion());
        assertTrue("the gimbal is flagged for update", BleSession.getInstance().gimbalNeedUpdate);
        assertNotNull("the app prompts for the update", prompt);
        assertTrue(prompt.isShowing());
        assertNotNull("the prompt says new firmware was found", findIn(prompt, title));
        assertNotNull("the prompt asks to update the gimbal", findIn(prompt, app.getString(R.string.base_update_gimbal_prompt)));
        assertNotNull("the prompt names the gimbal", findIn(prompt, BleServerHolder.server.getDeviceModelName()));

        // Update: the app downloads the back end's image and plays the bootloader exchange with the
        // gimbal, which checks each block and the image CRC and installs the image.
        prompt.findViewById(com.calvetec.hohempro.baselib.R.id.tv_update).performClick();
        boolean ok = transfer(() -> ShadowDialog.getLatestDialog() instanceof UpgradeSuccessDialog
                && ShadowDialog.getLatestDialog().isShowing(), link);
        assertTrue("the update ends in the success dialog", ok);
        assertEquals("the gimbal runs the new firmware", "3.1.0", gimbal.installedFirmwareVersion());
    }

    /** An S2 Pro activated earlier, on gimbal firmware 1.018.05. */
    static GimbalDevice olderGimbal() {
        return new GimbalDevice("SX2-0042", "02:00:00:00:00:42", "S2", "A001", "260315", "0042", "",
                new byte[]{1, 10, 8}, "1.018.05", true);
    }

    /**
     * Connects the gimbal from the app's start and waits for the update prompt; the back end lists
     * gimbal firmware 3.1.0 for its product (isx02, as the app names the SX2 models).
     */
    static Dialog prompt(Application app, GimbalDevice gimbal, GimbalLink link) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Not yet paired with this phone: the app asks for the bond once connected.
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
        waitFor(() -> findIn(screen, gimbal.name) != null, link);
        View row = findIn(screen, gimbal.name);
        assertNotNull("the scan lists the gimbal by name", row);
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> BleServerHolder.server.isConnected() && BleSession.getInstance().readyFlag, link);
        // The system pairs the gimbal (the user accepts the pairing request).
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, link.bluetoothDevice)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));

        String title = app.getString(R.string.check_new_firmware);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findIn(ShadowDialog.getLatestDialog(), title) != null, link);
        Dialog prompt = ShadowDialog.getLatestDialog();
        return prompt != null && findIn(prompt, title) != null ? prompt : null;
    }

    /**
     * Runs the main looper and the gimbal link until the condition holds, up to 60 s, with the app's
     * clock no faster than real time: the transfer runs on the app's worker threads in real time,
     * and its resend timeouts run on the main looper.
     */
    static boolean transfer(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            link.awaitIdle();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    private static View findIn(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static String texts(View view) {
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
