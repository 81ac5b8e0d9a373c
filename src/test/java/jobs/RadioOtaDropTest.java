/*
 * Runs the Bluetooth-chip update against a simulated gimbal whose radio link is cut after 20
 * blocks, and expects the app to give up with its failure tip. The test attaches the gimbal and
 * gets the update prompt. It taps Update, then polls until the newest dialog is a showing
 * UpgradeFailDialog. After that it checks the block count, the unchanged Bluetooth version and the
 * tip's text.
 */
package jobs;

import static org.junit.Assert.assertEquals;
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

import app.device.UpgradeFailDialog;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * The radio OTA's link drops part-way through the image: the blocks still to send fail, the app
 * ends the update and shows its failure tip, and the gimbal keeps its Bluetooth firmware.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RadioOtaDropTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void droppedOtaLinkEndsInFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = RadioOtaTest.olderRadio();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        // The cut is armed before the prompt and the tap, so it falls inside the transfer; the
        // same 20 is the block count asserted below.
        link.dropRadioLinkAfter(20);
        Dialog prompt = GimbalSteps.updatePrompt(app, link);
        assertNotNull("the app prompts for the update", prompt);

        prompt.findViewById(com.calvetec.hohempro.baselib.R.id.tv_update).performClick();
        // Both checks are needed: a fail dialog that is not yet showing, or any other dialog on
        // top, keeps the wait going.
        boolean failed = GimbalSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeFailDialog
                && ShadowDialog.getLatestDialog().isShowing(), link, 600);
        Dialog result = ShadowDialog.getLatestDialog();
        // Printed before the assertions, so the count, result and dialog text appear even when one
        // fails.
        System.out.println("radio OTA: " + gimbal.radioOta.blocksTaken() + " blocks, " + gimbal.radioOta.lastResult()
                + "; dialog: " + GimbalSteps.texts(result.getWindow().getDecorView()));
        assertTrue("the update ends in the failure tip", failed);
        assertEquals("the radio took only the blocks before the drop", 20, gimbal.radioOta.blocksTaken());
        // 1.010.006 is what olderRadio starts with, so an unchanged text means the gimbal kept its
        // old firmware.
        assertEquals("the gimbal keeps its Bluetooth firmware", "1.010.006", gimbal.bluetoothVersionText());
        assertTrue("the tip says the update failed", GimbalSteps.texts(result.getWindow().getDecorView())
                .contains(app.getString(R.string.upgrade_firm_fail_01)));
    }
}
