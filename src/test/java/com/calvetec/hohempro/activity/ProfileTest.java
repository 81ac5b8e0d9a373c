/*
 * Drives the home screen's profile tab for a logged-in user, using the Screens helpers to post to
 * the back end, log in through the app and poll the UI. The first test binds one device over HTTP
 * and checks the user's name. It then checks the clear-cache dialog's texts and their effect on
 * the cache directory, and follows the device section into the bound list, laying out its rows.
 * The second test shortens the back end's token lifetime only for the login, waits past it, and
 * expects opening the tab to replace the stored token with a new working one without starting the
 * login screen. mailAccount is package-visible and returns the data object of the register answer.
 */
package com.calvetec.hohempro.activity;

import static com.calvetec.hohempro.activity.Screens.idle;
import static com.calvetec.hohempro.activity.Screens.nextScreen;
import static com.calvetec.hohempro.activity.Screens.post;
import static com.calvetec.hohempro.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.bind.BindDeviceListActivity;
import com.calvetec.hohempro.entity.BindDeviceData;
import com.google.gson.JsonObject;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.util.AppUtil;
import start.AppProcess;
import start.Backend;

/**
 * The profile tab of a logged-in user: the name, the clear-cache dialog and the bound devices; an
 * expired login token is refreshed and the user stays logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void profileTabShowsNameAndBoundDevices() throws Exception {
        // The register answer already carries a token, used here to bind a device before the app
        // logs in.
        String token = mailAccount("profile.tab@example.com", "tab-secret-1").get("token").getAsString();
        assertEquals(200, post("device/bind", "number=S1-20240101&mac=AA:BB:CC:00:11:22", token).get("code").getAsInt());
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the test can pause and resume the home screen later.
        ActivityController<HomeProActivity> controller = Screens.logIn(app, "profile.tab@example.com", "tab-secret-1");
        HomeProActivity home = controller.get();
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        TextView name = home.findViewById(R.id.userNameText);
        // In both tests the expected name is the part of the mail before the @.
        assertTrue("the tab shows the user's name", waitFor(() -> name.getText().toString().equals("profile.tab")));
        // The cache row asks first: title, cancel and clear in their places; clear empties the cache.
        File cached = new File(app.getCacheDir(), "pictures/cached.jpg");
        // mkdirs and createNewFile return true only when they actually create something, so a file
        // left from an earlier run fails this line.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        home.findViewById(R.id.sectionRemoveData).performClick();
        idle();
        // The latest dialog is the one the cache row just opened.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Clear", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Cancel", ((TextView) ask.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("Confirm", ((TextView) ask.findViewById(R.id.tv_submit)).getText().toString());
        ask.findViewById(R.id.tv_submit).performClick();
        idle();
        // The pictures folder must be gone as well, not only the file inside it.
        assertFalse("the cache is emptied", cached.exists() || cached.getParentFile().exists());
        // Coming back to the tab loads the bound list again; it still holds the one device.
        controller.pause().resume();
        // Idle, a 1 s real sleep and idle again give the reload's answer time to arrive and be
        // posted before the click reads the list.
        idle();
        Thread.sleep(1000);
        idle();

        home.findViewById(R.id.sectionDeviceManager).performClick();
        Intent next = nextScreen(app);
        assertNotNull("the device section opens the bound list", next);
        assertEquals(BindDeviceListActivity.class.getName(), next.getComponent().getClassName());
        // The bound list is handed over as a parcelable extra; its single entry is the device
        // bound above.
        ArrayList<BindDeviceData> handed = next.getParcelableArrayListExtra("bindDeviceDataList");
        assertEquals(1, handed.size());
        BindDeviceListActivity list = Robolectric.buildActivity(BindDeviceListActivity.class, next).setup().get();
        // Polls until the screen's devices hold exactly one entry.
        assertTrue("the list loads", waitFor(() -> list.devices.size() == 1));
        RecyclerView rows = list.recyclerView;
        // Measuring and laying out at an exact 1080 x 1920 makes the RecyclerView bind its rows,
        // so find can see their text.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Each row must show the model name and the serial number used when binding.
        assertNotNull(Screens.find(rows, "Phone Gimbal S1"));
        assertNotNull(Screens.find(rows, "S1-20240101"));
    }

    @Test
    public void expiredTokenIsRefreshedUserStaysLoggedIn() throws Exception {
        mailAccount("expiry@example.com", "expiry-secret-1");
        Application app = RuntimeEnvironment.getApplication();
        // Only tokens issued during this login get the 4 s lifetime. The finally block restores 7
        // days even if the login fails, so later logins get long-lived tokens.
        Backend.get().setTokenLifetime(Duration.ofSeconds(4));
        ActivityController<HomeProActivity> controller;
        try {
            controller = Screens.logIn(app, "expiry@example.com", "expiry-secret-1");
        } finally {
            Backend.get().setTokenLifetime(Duration.ofDays(7));
        }
        String old = AppUtil.getStringPref(app, "USER_TOKEN", "");
        assertFalse(old.isEmpty());
        // Paused, the screen sends nothing while the token runs out.
        controller.pause();
        // 4.5 s is half a second past the 4 s lifetime.
        Thread.sleep(4500);
        // The back end now answers the old token with 1003, which the assertion names as expired.
        assertEquals("the token expired", 1003, Screens.get("user/userInfo", old).get("code").getAsInt());

        // The profile tab asks for the user and the bound devices at once, both with the expired token.
        controller.resume();
        HomeProActivity home = controller.get();
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        // The stored token must be non-empty and differ from the old one; an unchanged token means
        // no exchange took place.
        assertTrue("the token is exchanged", waitFor(() -> {
            String now = AppUtil.getStringPref(app, "USER_TOKEN", "");
            return !now.isEmpty() && !now.equals(old);
        }));
        // The extra wait lets the second expired-token request finish before the started screens
        // are checked.
        Thread.sleep(500);
        idle();
        // Every recorded start is drained, and none of them may be the login screen.
        for (Intent next = nextScreen(app); next != null; next = nextScreen(app)) {
            assertFalse("the login screen is not opened", next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        }
        String token = AppUtil.getStringPref(app, "USER_TOKEN", "");
        assertEquals(200, Screens.get("user/userInfo", token).get("code").getAsInt());
        // A second pause and resume reloads the tab with the new token, so the name can be
        // checked.
        controller.pause().resume();
        TextView name = home.findViewById(R.id.userNameText);
        assertTrue("the tab shows the user's name", waitFor(() -> name.getText().toString().equals("expiry")));
    }

    /** An e-mail account made at the back end; the data of its register answer (id, token). */
    static JsonObject mailAccount(String mail, String password) throws IOException {
        // The mail goes into the phone field without URL-encoding.
        JsonObject answer = post("user/register", "phone=" + mail + "&password=" + password, null);
        // The whole answer is the failure message, so a refused registration shows its reason.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }
}
