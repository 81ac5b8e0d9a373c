package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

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
 * Firmware update with a damaged image (one code byte changed on the way): each block's own CRC,
 * taken by the app, passes, but the image CRC does not; the gimbal refuses the image and the app
 * shows the failure dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FirmwareDamagedImageTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get().setFirmwareDamaged(true);
    }

    @After
    public void endProcess() throws IOException {
        Backend.get().setFirmwareDamaged(false);
        AppProcess.end();
    }

    @Test
    public void damagedImageEndsInFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = FirmwareUpdateTest.olderGimbal();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Dialog prompt = GimbalSteps.updatePrompt(app, link);
        assertNotNull("the app prompts for the update", prompt);
        prompt.findViewById(com.calvetec.hohempro.baselib.R.id.tv_update).performClick();
        assertTrue("the update ends in the failure dialog",
                FirmwareUpdateTest.transfer(() -> ShadowDialog.getLatestDialog() instanceof UpgradeFailDialog
                        && ShadowDialog.getLatestDialog().isShowing(), link));
        assertNull("the gimbal keeps its firmware", gimbal.installedFirmwareVersion());
    }
}
