/*
 * Reaches each screen by building its activity from an intent, with the looper paused so the tests
 * advance time themselves. gimbalNearby grants location and Bluetooth permissions, enables GPS and
 * attaches a simulated S2 Pro link. scanFinds then runs the app's BLE server scan and takes the
 * first listed device, which popupFor hands to the popup as its "deviceInfo" extra. waitFor
 * alternates between letting the gimbal link settle and moving the main looper forward, so
 * progress needs both. The settings test depends on values saved by one activity instance being
 * read back by a second instance built afterwards.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvetec.bean.BleBaseDevice;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.BleSettingsActivity;
import com.calvetec.hohempro.activity.BoConPopActivity;
import com.calvetec.hohempro.activity.ConnectHelpActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ble2.BleServerHolder;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Screens nothing in the app opens, started by their intents: the connect popup for a gimbal the
 * scan found (its Connect connects it; its help button opens the connection help, whose notice
 * shows and whose action leaves), and the Bluetooth settings (auto-HID and send speed kept for the
 * next visit).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConnectionHelpScreensTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @Test
    public void connectPopupShowsGimbalAndConnectsIt() throws Exception {
        GimbalLink link = gimbalNearby();
        BleBaseDevice found = scanFinds(link);

        BoConPopActivity popup = popupFor(found);
        assertEquals(found.getProductName(),
                ((TextView) popup.findViewById(R.id.bo_device_name_text)).getText().toString());
        assertTrue("the connect prompt is up", popup.findViewById(R.id.bo_connect_state_connect).isShown());

        popup.findViewById(R.id.bo_connect_ok).performClick();
        // Connecting closes the popup, so waiting on isFinishing stops once the connection is
        // made. waitFor never fails by itself, so the assertions below give the verdict.
        waitFor(() -> popup.isFinishing(), link);
        assertTrue("Connect connects the gimbal", BleServerHolder.server.isConnected());
        // Checks that the server connected to this gimbal's address, not merely to some device.
        assertEquals(link.device.address, BleServerHolder.server.getCurrentDevice().getAddress());
        assertTrue("the popup closes once connected", popup.isFinishing());
    }

    @Test
    public void popupHelpOpensConnectionHelpWhoseActionLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoConPopActivity popup = popupFor(scanFinds(gimbalNearby()));
        popup.findViewById(R.id.bo_help_button).performClick();
        // shadowOf(popup) reads the intent the popup itself started, not one started through the
        // application.
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(ConnectHelpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the popup closes", popup.isFinishing());

        ConnectHelpActivity help = Robolectric.buildActivity(ConnectHelpActivity.class, next).setup().get();
        // Drains work posted during setup before the notice text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.bo_connect_retry_notice),
                ((TextView) help.findViewById(R.id.bo_notice_text)).getText().toString());
        help.findViewById(R.id.bo_connect_help_action).performClick();
        assertTrue("the action leaves the help", help.isFinishing());
    }

    @Test
    public void bleSettingsKeepAutoHidAndSendSpeed() {
        Application app = RuntimeEnvironment.getApplication();
        BleSettingsActivity settings = Robolectric.buildActivity(BleSettingsActivity.class,
                new Intent(app, BleSettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "50" and an unchecked switch are what a first visit shows; the second visit must differ
        // from both.
        assertEquals("50", settings.speedEdit.getText().toString());
        assertFalse(settings.autoHidSwitch.isChecked());

        // An empty speed is the rejected case: the save click must leave the screen open. Only the
        // later "30" is saved.
        settings.speedEdit.setText("");
        settings.saveButton.performClick();
        assertFalse("an empty speed does not close the screen", settings.isFinishing());
        settings.speedEdit.setText("30");
        settings.saveButton.performClick();
        tap(settings.autoHidSwitch);
        // The first instance is finished before the second is built, so the second can learn "30"
        // and the switch state only from what the first saved.
        settings.finish();

        BleSettingsActivity again = Robolectric.buildActivity(BleSettingsActivity.class,
                new Intent(app, BleSettingsActivity.class)).setup().get();
        // Unlike the other idles here, this also runs work scheduled up to 100 ms ahead before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("the saved speed comes back", "30", again.speedEdit.getText().toString());
        assertTrue("auto-HID stays on", again.autoHidSwitch.isChecked());
    }

    private static GimbalLink gimbalNearby() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return GimbalLink.attach(app, GimbalDevice.s2Pro());
    }

    /** The app's scan, as the popup's opener runs it, until it lists the gimbal. */
    private static BleBaseDevice scanFinds(GimbalLink link) throws InterruptedException {
        // The server is started before scanning; the device found is checked by address against
        // the attached link, so another device listed first would fail the test.
        BleServerHolder.server.start(RuntimeEnvironment.getApplication());
        BleServerHolder.server.startScanning();
        waitFor(() -> !BleServerHolder.server.getDeviceList().isEmpty(), link);
        BleBaseDevice found = BleServerHolder.server.getDeviceList().get(0);
        assertEquals(link.device.address, found.getBluetoothDevice().getAddress());
        return found;
    }

    private static BoConPopActivity popupFor(BleBaseDevice device) {
        Application app = RuntimeEnvironment.getApplication();
        BoConPopActivity popup = Robolectric.buildActivity(BoConPopActivity.class,
                new Intent(app, BoConPopActivity.class).putExtra("deviceInfo", device)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /** Runs the main looper and the gimbal link until the condition holds, up to 20 s of app time. */
    private static void waitFor(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        // Each round moves app time by 100 ms, so 200 rounds give the limit. Each round also waits
        // for the link to go idle and sleeps 30 ms of real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            link.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** A finger's tap: the view is pressed while its click runs. */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }
}
