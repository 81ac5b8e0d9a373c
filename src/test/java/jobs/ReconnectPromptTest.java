package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jobs.GimbalSteps.find;
import static jobs.GimbalSteps.idle;
import static jobs.GimbalSteps.open;
import static jobs.GimbalSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.base.BaseHomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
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
        GimbalSteps.allowScan(app, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);

        // First start: connect the gimbal from the home screen.
        ActivityController<? extends Activity> home = GimbalSteps.home(app);
        ActivityController<? extends Activity> connect = GimbalSteps.connectScreen(app, home.get());
        GimbalSteps.tapGimbal(connect.get(), gimbal.name, link);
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
}
