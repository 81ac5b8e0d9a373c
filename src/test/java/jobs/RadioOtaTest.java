package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.calvetec.hohempro.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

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
        Dialog prompt = GimbalSteps.updatePrompt(app, link);
        assertTrue("the Bluetooth chip is flagged for update", BleSession.getInstance().bluetoothNeedUpdate);
        assertFalse("the gimbal firmware is current", BleSession.getInstance().gimbalNeedUpdate);
        assertNotNull("the app prompts for the update", prompt);

        prompt.findViewById(com.calvetec.hohempro.baselib.R.id.tv_update).performClick();
        boolean done = GimbalSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeSuccessDialog
                && ShadowDialog.getLatestDialog().isShowing() && !"none".equals(gimbal.radioOta.lastResult()), link, 600);
        Dialog result = ShadowDialog.getLatestDialog();
        System.out.println("radio OTA: " + gimbal.radioOta.lastResult() + ", Bluetooth " + gimbal.bluetoothVersionText()
                + "; dialog: " + GimbalSteps.texts(result.getWindow().getDecorView()));
        assertTrue("the update ends in the success dialog and the closing read", done);
        assertEquals("the radio took the whole image", "installed", gimbal.radioOta.lastResult());
        assertEquals("the gimbal runs the new Bluetooth firmware", "1.011.000", gimbal.bluetoothVersionText());
        assertNotNull("the app says the firmware was updated",
                GimbalSteps.find(result.getWindow().getDecorView(), app.getString(R.string.firmware_updated_successfully)));
    }

    /** An S1 activated earlier: gimbal firmware 1.017.61 (current), Bluetooth 1.010.006. */
    static GimbalDevice olderRadio() {
        return new GimbalDevice("iSX-0017", "02:00:00:00:00:17", "S1", "A001", "251102", "0017", "",
                new byte[]{1, 10, 6}, "1.017.61", true);
    }
}
