/*
 * One account binds the simulated gimbal straight at the back end; a second account then logs in
 * through the app and tries to bind the same gimbal using BindDeviceTest's setup. The back end's
 * refusal must reach the user as a toast and leave the bind screen ready to try again.
 */
package com.calvetec.hohempro.activity;

import static com.calvetec.hohempro.activity.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvetec.hohempro.activity.bind.BindNewDeviceActivity;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/** A gimbal bound to another account is refused with the back end's reason, and can be tried again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindRefusedTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void gimbalOfAnotherAccountIsRefused() throws Exception {
        GimbalDevice gimbal = GimbalDevice.s1();
        // The first account's token from the register answer is used to bind the gimbal directly.
        String other = ProfileTest.mailAccount("owner@example.com", "owner-secret-1").get("token").getAsString();
        assertEquals(200, post("device/bind", "number=" + gimbal.deviceNumber() + "&mac=" + gimbal.address, other)
                .get("code").getAsInt());
        ProfileTest.mailAccount("not.owner@example.com", "other-secret-1");
        Application app = RuntimeEnvironment.getApplication();
        GimbalLink link = GimbalLink.attach(BindDeviceTest.grant(app), gimbal);
        ActivityController<HomeProActivity> controller = Screens.logIn(app, "not.owner@example.com", "other-secret-1");
        BindNewDeviceActivity bind = BindDeviceTest.connectAndOpenBind(app, controller.get(), gimbal, link);

        // Clearing earlier toasts means only a toast shown after this tap ends the wait below.
        ShadowToast.reset();
        bind.nextButton.performClick();
        assertTrue("the refusal is shown", BindDeviceTest.waitFor(() -> ShadowToast.getLatestToast() != null, link));
        // The toast text must be the back end's refusal message as sent.
        assertEquals("device is bound to another account", Screens.text(ShadowToast.getLatestToast().getView()));
        assertFalse(bind.isNeedReBind);
        // inFlight false means the presenter is no longer waiting on the refused bind.
        assertFalse("the bind can be tried again", bind.bindPresenter.inFlight);
    }
}
