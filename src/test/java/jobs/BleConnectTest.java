/*
 * Robolectric test of connecting to a simulated gimbal over Bluetooth. A GimbalLink attaches the
 * gimbal to the app, and GimbalSteps moves from the home screen to the connect screen and taps the
 * gimbal's name. The test then waits until BleSession's device info holds the gimbal's version
 * texts and serial. After that it checks the static server's connection and address, that the
 * connect screen is finishing, that the gimbal reads as not activated, and that the app wrote to
 * the link.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jobs.GimbalSteps.waitFor;

import android.app.Activity;
import android.app.Application;

import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.activity.BleConnectActivity;

import org.junit.BeforeClass;
import start.AppProcess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.Backend;

/**
 * Connecting the gimbal: from the home screen's Bluetooth button the scan screen opens, lists the
 * gimbal it finds, and a tap on it connects and reads the gimbal's device info.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BleConnectTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void tapOnScannedGimbalConnectsAndReadsDeviceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Scanning is allowed before the gimbal is attached and before the home screen opens.
        GimbalSteps.allowScan(app);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);

        Activity home = GimbalSteps.home(app).get();
        BleConnectActivity screen = (BleConnectActivity) GimbalSteps.connectScreen(app, home).get();
        GimbalSteps.tapGimbal(screen, gimbal.name, link);

        // The wait reads fields through this one reference, so it only sees updates made to this
        // same object.
        DeviceInfo info = BleSession.getInstance().deviceInfo;
        // The serial is the product code followed by the date part, for example a code and a date
        // read back as one string.
        waitFor(() -> gimbal.gimbalVersionText().equals(info.getPtzVersion())
                && gimbal.bluetoothVersionText().equals(info.getBleVersion())
                && gimbal.deviceNumber().equals(info.getISXProductCode() + info.getISXMonthYearDay()), link);
        System.out.println("connected: " + BleServerHolder.server.isConnected() + ", " + info);
        assertTrue("the app reports the gimbal connected", BleServerHolder.server.isConnected());
        assertTrue("the connect screen closes once connected", screen.isFinishing());
        assertEquals(gimbal.address, BleServerHolder.server.getCurrentDevice().getAddress());
        assertEquals(gimbal.gimbalVersionText(), info.getPtzVersion());
        assertEquals(gimbal.bluetoothVersionText(), info.getBleVersion());
        assertEquals("the serial the app binds", gimbal.deviceNumber(), info.getISXProductCode() + info.getISXMonthYearDay());
        assertFalse("a gimbal without key reads as not activated", info.isActivite());
        // The link recorded at least one write from the app.
        assertFalse(link.writes().isEmpty());
    }
}
