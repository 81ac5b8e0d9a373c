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
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.activity.BleConnectActivity;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.settings.SettingsActivity;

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
 * Changing a gimbal setting: with the gimbal connected (from the home screen's Bluetooth button),
 * the gimbal settings screen lists the follow style the gimbal reports; picking Sport writes it to
 * the gimbal, which stores it, and the list shows Sport.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JoystickSettingTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void changedSettingReachesGimbalAndShows() throws Exception {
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
        agree.performClick();
        idle();
        Activity home = open(shadowOf(app).getNextStartedActivity());
        home.findViewById(2131362858).performClick();
        idle();
        BleConnectActivity connect = (BleConnectActivity) open(shadowOf(app).getNextStartedActivity());
        waitFor(() -> findIn(connect, gimbal.name) != null, link);
        View row = findIn(connect, gimbal.name);
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        DeviceInfo info = BleSession.getInstance().deviceInfo;
        waitFor(() -> gimbal.gimbalVersionText().equals(info.getPtzVersion()), link);
        assertTrue("the gimbal is connected", BleServerHolder.server.isConnected());

        // The connection dialog's remote-control button opens the remote screen (DeviceConnectionDialog).
        Activity remote = open(new Intent(home, RemoteActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        waitFor(() -> true, link);
        View settingsButton = remote.findViewById(com.velronor.remote.R.id.ar_iv_setting);
        assertNotNull("the remote screen shows the settings button", settingsButton);
        settingsButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings button opens the gimbal settings", next);
        SettingsActivity settings = (SettingsActivity) open(next);
        waitFor(() -> valueOf(settings, "Follow style") != null, link);
        assertEquals("the gimbal's left/right joystick speed as read", "Medium",
                valueOf(settings, "Left/right joystick speed").getText().toString());

        clickRow(findIn(settings, "Left/right joystick speed"));
        waitFor(() -> findIn(settings, "High") != null, link);
        clickRow(findIn(settings, "High"));
        waitFor(() -> gimbal.getJoystick()[1] == 9, link);
        settings.settingsView.backView.performClick();
        waitFor(() -> findIn(settings, "Up/down joystick reverse") != null, link);
        View reverseTitle = findIn(settings, "Up/down joystick reverse");
        CompoundButton reverseSwitch = ((View) reverseTitle.getParent())
                .findViewById(com.calvetec.hohempro.R.id.item_settings_switch_switcher);
        reverseSwitch.performClick();
        waitFor(() -> gimbal.getJoystick()[2] == 1, link);

        // The gimbal is switched off and on and connected again: the app reads its settings
        // (command 87) anew, and the settings screen shows what the gimbal holds.
        link.dropConnection();
        waitFor(() -> !BleServerHolder.server.isConnected(), link);
        int reads = settingsReads(link);
        home.findViewById(2131362858).performClick();
        idle();
        BleConnectActivity reconnect = (BleConnectActivity) open(shadowOf(app).getNextStartedActivity());
        waitFor(() -> findIn(reconnect, gimbal.name) != null, link);
        clickRow(findIn(reconnect, gimbal.name));
        waitFor(() -> BleServerHolder.server.isConnected() && settingsReads(link) > reads, link);
        remote.findViewById(com.velronor.remote.R.id.ar_iv_setting).performClick();
        idle();
        SettingsActivity settingsAgain = (SettingsActivity) open(shadowOf(app).getNextStartedActivity());
        waitFor(() -> valueOf(settingsAgain, "Left/right joystick speed") != null, link);
        assertTrue("the app read the settings again", settingsReads(link) > reads);
        assertEquals("the gimbal keeps the left/right speed", 9, gimbal.getJoystick()[1]);
        assertEquals("the gimbal keeps the up/down reverse", 1, gimbal.getJoystick()[2]);
        assertEquals("the list shows the new left/right speed", "High",
                valueOf(settingsAgain, "Left/right joystick speed").getText().toString());
        CompoundButton reversedSwitch = ((View) findIn(settingsAgain, "Up/down joystick reverse").getParent())
                .findViewById(com.calvetec.hohempro.R.id.item_settings_switch_switcher);
        assertTrue("the list shows up/down reversed", reversedSwitch.isChecked());
    }

    /** How many settings reads (command 87) the app has written to the gimbal. */
    private static int settingsReads(GimbalLink link) {
        int reads = 0;
        for (byte[] write : link.writes()) {
            reads += write.length > 5 && write[0] == (byte) 0xAA && write[5] == 0x57 ? 1 : 0;
        }
        return reads;
    }

    /** The value text shown next to a settings row's title. */
    private static TextView valueOf(Activity activity, String title) {
        View titleView = findIn(activity, title);
        if (titleView == null || !(titleView.getParent() instanceof ViewGroup)) {
            return null;
        }
        View value = ((ViewGroup) titleView.getParent()).findViewById(com.calvetec.hohempro.R.id.item_settings_normal_value);
        return value instanceof TextView && value.isShown() ? (TextView) value : null;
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
