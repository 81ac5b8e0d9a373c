/*
 * Robolectric test that builds VelronorBleActivity straight from its intent and clicks its
 * device-list button. It first grants location and Bluetooth permissions and enables GPS. Then it
 * lets the link and the main looper settle, takes the most recent dialog and checks that its text
 * names the simulated gimbal. Unlike the tests beside it, it starts no back end before the test.
 */
package jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.velronor.ble.VelronorBleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;

/**
 * The device manager screen (VelronorBleActivity, which nothing in the app opens: started by its
 * intent): its device-list button opens the list, which scans and lists the gimbal nearby.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BleDeviceListTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void deviceListScansAndListsGimbal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the two location permissions and the two Bluetooth scan and connect permissions
        // before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // Turns the GPS provider on in the shadow LocationManager.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);

        VelronorBleActivity screen = Robolectric.buildActivity(VelronorBleActivity.class,
                new Intent(app, VelronorBleActivity.class)).setup().get();
        screen.findViewById(com.velronor.moudle.camera.R.id.ahb_btn_show_device_list).performClick();
        // The test waits on the link first, then advances the main looper clock by 500 ms, so
        // tasks posted with delays up to that run.
        link.awaitIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Returns null when no dialog has been created, which is why the check below also tests
        // for null.
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue("the device list is up", list != null && list.isShowing());
        // The gathered text is put into the failure message so a miss shows what the list held.
        String shown = GimbalSteps.lines(list.getWindow().getDecorView());
        assertTrue("the list shows the gimbal the scan found: " + shown, shown.contains(gimbal.name));
    }
}
