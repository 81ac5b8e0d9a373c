package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import android.app.Dialog;

import com.calvetec.bean.DeviceInfo;
import app.device.UpgradeSuccessDialog;
import com.calvetec.hohempro.R;

import org.junit.BeforeClass;
import start.AppProcess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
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
        Dialog prompt = GimbalSteps.updatePrompt(app, link);
        DeviceInfo info = BleSession.getInstance().deviceInfo;
        String title = app.getString(R.string.check_new_firmware);
        System.out.println("device info: " + info + "; prompt: " + (prompt == null ? null : GimbalSteps.texts(prompt.getWindow().getDecorView())));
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

    /**
     * An S2 Pro activated earlier, on gimbal firmware 1.018.05; the back end lists gimbal firmware
     * 3.1.0 for its product (isx02, as the app names the SX2 models).
     */
    static GimbalDevice olderGimbal() {
        return new GimbalDevice("SX2-0042", "02:00:00:00:00:42", "S2", "A001", "260315", "0042", "",
                new byte[]{1, 10, 8}, "1.018.05", true);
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
        return GimbalSteps.find(dialog.getWindow().getDecorView(), text);
    }
}
