/*
 * Drives the app through the shared camera route from CameraRemoteRouteTest, then reads the state
 * the mic path leaves in singletons and static fields: MicController.INSTANCE, the dispatcher held
 * by PlayerStateHolder.INSTANCE, and SDKHelper's auth fields. The back end is started once for the
 * class, and the app process is ended after each test. The looper is paused, so work posted by a
 * click runs only when idle() drains it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvetec.hohempro.baselib.bean.MicStateConnect;
import com.solvifen.swiss.sdk.SDKHelper;
import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.view.LeftViewHolder;
import app.settings.SettingIcon;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;

import app.audio.AudioEngine;
import app.core.AppController;
import app.util.AppUtil;
import device.control.MicController;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import playerstate.PlayerStateHolder;
import start.AppProcess;
import start.Backend;

import static jobs.RemoteJoystickTest.idle;

/**
 * The wireless microphone up to the audio SDK's licence check: the home screen starts the mic
 * controller, which builds the audio engine and asks the SDK's licence check before it wires the
 * engine; the check refuses (no licence), so the engine stays unwired, no mic connects, and the
 * camera's settings panel offers no microphone page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraMicTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Runs once before any test in the class, and the camera route below depends on it.
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void licenceCheckRefusesMic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        AppUtil.setBooleanPref(app, "isBeginnerTutorialFirstTime", false);
        CameraActivity camera = CameraRemoteRouteTest.openCamera(app, gimbal, link);

        assertTrue("home started the mic controller", MicController.INSTANCE.initialized);
        AppController engine = PlayerStateHolder.INSTANCE.dispatcher;
        assertTrue("the audio engine was built", engine.first instanceof AudioEngine);
        assertEquals("the licence check ran", 1, SDKHelper.authState);
        assertFalse("and refused", SDKHelper.authenticated);
        assertFalse("the engine stays unready", engine.isReady());
        // The cast relies on the instanceof assertion above having passed. A null activity is how
        // the test tells that nothing wired the engine's callbacks.
        assertTrue("nothing wired the engine's callbacks", ((AudioEngine) engine.first).activity == null);
        assertFalse("no mic connects", MicController.INSTANCE.connectState == MicStateConnect.CONNECT);

        // Clicks the image view of every left-panel entry whose type is 3.
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so each such
        // entry must be laid out for the cast and click to work.
        for (int i = 0; i < camera.leftView.items.size(); i++) {
            if (camera.leftView.items.get(i).type == 3) {
                ((LeftViewHolder) camera.leftView.recyclerView.findViewHolderForAdapterPosition(i)).imageView.performClick();
            }
        }
        // With the looper paused, the clicks' posted work waits until this drains it, and only
        // then is the settings list read.
        idle();
        // Every icon is checked in turn, so an empty settings list also passes.
        for (SettingIcon icon : camera.getSettingsView().items) {
            assertFalse("the settings panel offers no microphone page", icon.type == 2);
        }
    }
}
