package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.view.View;

import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.remote.remoteactivity.RemoteActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.util.Collections;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

import static jobs.RemoteJoystickTest.find;
import static jobs.RemoteJoystickTest.idle;
import static jobs.RemoteJoystickTest.open;
import static jobs.RemoteJoystickTest.waitFor;

/**
 * The remote screen's route: with the gimbal connected from the home screen's Bluetooth button,
 * home's camera card opens the camera screen, which shows its Bluetooth icon; a tap on the icon
 * opens the remote screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraRemoteRouteTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void cameraBluetoothIconOpensRemote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        RemoteActivity remote = openRemote(app, gimbal, link);
        assertEquals("the remote screen knows it came from the camera", "CAMERA",
                remote.getIntent().getStringExtra("CURRENT_ACTIVITY"));
    }

    /**
     * The user's way to the remote screen: splash, Agree, home's Bluetooth button, a tap on the
     * scanned gimbal; then home's camera card opens the camera screen (the test gives the phone a
     * back lens and grants the camera), whose Bluetooth icon opens the remote screen.
     */
    static RemoteActivity openRemote(Application app, GimbalDevice gimbal, GimbalLink link) throws Exception {
        CameraActivity camera = openCamera(app, gimbal, link);
        camera.getBleIcon().performClick();
        idle();
        Intent remoteIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the Bluetooth icon opens the remote screen", remoteIntent);
        assertEquals(RemoteActivity.class.getName(), remoteIntent.getComponent().getClassName());
        RemoteActivity remote = (RemoteActivity) open(remoteIntent);
        waitFor(() -> false, link, 10);
        return remote;
    }

    /**
     * The user's way to a connected gimbal: splash, Agree, home's Bluetooth button, a tap on the
     * scanned gimbal, the pairing accepted. Returns the home screen.
     */
    public static Activity connectFromHome(Application app, GimbalDevice gimbal, GimbalLink link) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Not yet paired with this phone: the app asks for the bond once connected.
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_NONE);
        shadowOf(link.bluetoothDevice).setCreatedBond(true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setBondedDevices(Collections.emptySet());

        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View agree = find(splash.getWindow().getDecorView(), "Agree");
        assertNotNull("the splash screen shows Agree", agree);
        agree.performClick();
        idle();
        Activity home = open(shadowOf(app).getNextStartedActivity());
        home.findViewById(2131362858).performClick();
        idle();
        Activity scan = open(shadowOf(app).getNextStartedActivity());
        waitFor(() -> find(scan.getWindow().getDecorView(), gimbal.name) != null, link);
        View row = find(scan.getWindow().getDecorView(), gimbal.name);
        assertNotNull("the scan lists the gimbal by name", row);
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("the gimbal connects", waitFor(() -> BleServerHolder.server.isConnected()
                && BleSession.getInstance().readyFlag, link));
        // The system pairs the gimbal (the user accepts the pairing request).
        shadowOf(link.bluetoothDevice).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, link.bluetoothDevice)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertTrue("the app reads the paired gimbal's boot info",
                waitFor(() -> BleSession.getInstance().deviceInfo.isAvailable(), link));

        return home;
    }

    /** The way to the camera screen with the gimbal connected (see {@link #openRemote}). */
    public static CameraActivity openCamera(Application app, GimbalDevice gimbal, GimbalLink link) throws Exception {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera("0", back);
        Activity home = connectFromHome(app, gimbal, link);

        View cameraCard = home.findViewById(com.calvetec.hohempro.R.id.layout_local_camera);
        assertNotNull("home shows the camera card", cameraCard);
        cameraCard.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !CameraActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the camera card opens the camera screen", next);
        // The camera's hint animations repeat forever; frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        CameraActivity camera = (CameraActivity) open(next);
        waitFor(() -> camera.getBleIcon() != null && camera.getBleIcon().isShown(), link, 50);
        assertTrue("the camera shows the Bluetooth icon for the connected gimbal", camera.getBleIcon().isShown());
        return camera;
    }
}
