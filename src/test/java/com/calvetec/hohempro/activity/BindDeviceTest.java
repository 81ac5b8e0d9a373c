/*
 * Runs the whole bind flow in Robolectric's paused looper mode with a simulated gimbal attached
 * through GimbalLink: log in, connect the gimbal from the home screen's scan screen, open the bind
 * screen from the profile tab, bind, then read the bound list both at the back end and in the list
 * screen. The class's own waitFor lets the link settle with awaitIdle before each 100 ms slice of
 * main-looper time. grant, connectAndOpenBind and waitFor are package-visible statics, so
 * BindRefusedTest repeats the same setup.
 */
package com.calvetec.hohempro.activity;

import static com.calvetec.hohempro.activity.Screens.find;
import static com.calvetec.hohempro.activity.Screens.idle;
import static com.calvetec.hohempro.activity.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.bind.BindDeviceListActivity;
import com.calvetec.hohempro.activity.bind.BindNewDeviceActivity;
import com.google.gson.JsonArray;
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
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ble2.BleServerHolder;
import app.util.AppUtil;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Binding the connected gimbal from the profile tab's device section, and the bound list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindDeviceTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void bindConnectedGimbalAndListIt() throws Exception {
        // The account is made at the back end before the app starts.
        ProfileTest.mailAccount("bind.me@example.com", "bind-secret-1");
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        // grant returns the app after granting the location and Bluetooth permissions and turning
        // GPS on, so both are set before the link is attached and the home screen opens.
        GimbalLink link = GimbalLink.attach(grant(app), gimbal);
        ActivityController<HomeProActivity> controller = Screens.logIn(app, "bind.me@example.com", "bind-secret-1");
        BindNewDeviceActivity bind = connectAndOpenBind(app, controller.get(), gimbal, link);

        // The first tap on Next binds; isNeedReBind turning true marks the bind as done.
        bind.nextButton.performClick();
        String token = AppUtil.getStringPref(app, "USER_TOKEN", "");
        assertTrue("the gimbal is bound", waitFor(() -> bind.isNeedReBind, link));
        // The back end's own record must hold exactly one device, with the simulated gimbal's
        // number and address.
        JsonArray bound = Screens.get("device/boundList", token).getAsJsonObject("data").getAsJsonArray("lists");
        assertEquals(1, bound.size());
        assertEquals(gimbal.deviceNumber(), bound.get(0).getAsJsonObject().get("number").getAsString());
        assertEquals(gimbal.address, bound.get(0).getAsJsonObject().get("mac").getAsString());

        // Next goes home; the device section now lists the bound gimbal.
        bind.nextButton.performClick();
        // The second tap on Next must start the home screen.
        Intent home = Screens.nextScreen(app);
        assertEquals(HomeProActivity.class.getName(), home.getComponent().getClassName());
        // Pausing and resuming runs the home screen's onResume again before the device section is
        // tapped.
        controller.pause().resume();
        HomeProActivity screen = controller.get();
        Intent[] next = new Intent[1];
        // The tap is repeated each round until the started screen is the bound list, since a tap
        // may start another screen or none at first; next[0] is a one-element array because a
        // lambda can only capture effectively final locals.
        assertTrue("the device section opens the bound list", waitFor(() -> {
            screen.findViewById(R.id.sectionDeviceManager).performClick();
            next[0] = Screens.nextScreen(app);
            return next[0] != null && next[0].getComponent().getClassName().equals(BindDeviceListActivity.class.getName());
        }, link));
        // The list screen is built from the captured intent by hand so that it gets the same
        // extras.
        BindDeviceListActivity list = Robolectric.buildActivity(BindDeviceListActivity.class, next[0]).setup().get();
        assertTrue("the list loads", waitFor(() -> list.devices.size() == 1, link));
        RecyclerView rows = list.recyclerView;
        // Measured and laid out so the rows exist and find can search their text.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertNotNull(find(rows, gimbal.deviceNumber()));
        assertNotNull(find(rows, "Phone Gimbal S2 Pro"));
    }

    static Application grant(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    /** Connects the gimbal from the home screen's Bluetooth button, then opens the profile tab's device section. */
    static BindNewDeviceActivity connectAndOpenBind(Application app, HomeProActivity home, GimbalDevice gimbal,
                                                            GimbalLink link) throws Exception {
        home.findViewById(2131362858).performClick();
        idle();
        BleConnectActivity connect = Screens.open(app, BleConnectActivity.class);
        // Waits until a view with the gimbal's name appears in the scan screen.
        assertTrue("the scan lists the gimbal", waitFor(() -> find(connect.getWindow().getDecorView(), gimbal.name) != null, link));
        View row = find(connect.getWindow().getDecorView(), gimbal.name);
        // Climbs from the name's text view to the nearest clickable ancestor, the row that takes
        // the tap; it stops at the root if none is clickable.
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("the gimbal connects", waitFor(() -> BleServerHolder.server.isConnected() && connect.isFinishing(), link));
        // Settings tab, then the device section, which opens the bind screen for an account with
        // nothing bound yet.
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        idle();
        home.findViewById(R.id.sectionDeviceManager).performClick();
        return Screens.open(app, BindNewDeviceActivity.class);
    }

    /** Runs the main looper and the gimbal link until the condition holds, up to 20 s of app time. */
    static boolean waitFor(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        // 200 rounds of 100 ms make 20 s of app time; the 30 ms sleep gives other threads real
        // time between rounds.
        for (int i = 0; i < 200; i++) {
            link.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
        }
        // One last check after the loop, so the result reflects the final state.
        return condition.getAsBoolean();
    }
}
