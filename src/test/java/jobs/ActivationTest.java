/*
 * Drives the activation flow end to end under Robolectric's paused looper. A simulated gimbal is
 * attached over a link, then connected and bonded through the home and connect screens. The test
 * then walks the offer dialog, the intro screen and the activation screen by clicks. Between steps
 * it calls waitFor with a condition and the link, so the gimbal simulation and the main looper can
 * advance until the condition holds. Success is checked in three places: the gimbal's own
 * activated flag, the text on the activation screen and the back end's records, which activations
 * reads by reflection.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jobs.GimbalSteps.idle;
import static jobs.GimbalSteps.open;
import static jobs.GimbalSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.ActivatiSteadyXActivity;
import com.calvetec.hohempro.activity.ActivitionOneActivity;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import backend.BackendServer;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Activating the gimbal: a connected gimbal that is not activated makes the home screen offer
 * activation; the user accepts, agrees on the intro screen and taps Activate; the activation screen
 * answers the gimbal's challenge, the gimbal stores its key, the screen shows it activated and the
 * app reports the serial to the back end.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ActivationTest {

    /**
     * Kept for the whole class so activations can reach this server's internal store by
     * reflection.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.get();
    }

    @After
    public void endProcess() {
        // Runs after every test, whether it passed or failed.
        AppProcess.end();
    }

    @Test
    public void userActivatesConnectedGimbal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalSteps.allowScan(app);
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        // A new gimbal, never paired with this phone: the app asks for the bond once connected.
        GimbalSteps.unpaired(app, link);

        Activity home = GimbalSteps.home(app).get();
        GimbalSteps.tapGimbal(GimbalSteps.connectScreen(app, home).get(), gimbal.name, link);
        String number = gimbal.deviceNumber();
        // Waits until three conditions agree: the server reports connected, the session's serial
        // matches the simulated gimbal's number, and the session's ready flag is set.
        waitFor(() -> BleServerHolder.server.isConnected() && number.equals(serial())
                && BleSession.getInstance().readyFlag, link);
        // Completes the bond the app asked for on the unpaired gimbal; the next wait holds until a
        // dialog is showing.
        GimbalSteps.pair(app, link);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), link);
        assertTrue("the app reports the gimbal connected", BleServerHolder.server.isConnected());
        assertFalse("the gimbal starts not activated", gimbal.isActivated());

        // The home screen offers activation; the user confirms.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("a not activated gimbal makes the home screen offer activation", offer);
        assertTrue(offer.isShowing());
        // tv_submit is the confirm button of the offer; Robolectric records the activity this
        // click starts instead of launching it.
        offer.findViewById(R.id.tv_submit).performClick();
        // With the looper paused, posted work runs only when idled, so the click's effects appear
        // only after this call.
        idle();
        Intent introIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull("confirming opens the activation intro", introIntent);
        // open builds and sets up the activity from the recorded intent, because Robolectric does
        // not start it by itself.
        ActivitionOneActivity intro = (ActivitionOneActivity) open(introIntent).get();
        assertFalse("Activate waits for the user's consent", intro.actionButton.isEnabled());
        // The consent area may not be clickable yet, so the test waits for panelLayout to be
        // enabled before tapping it.
        waitFor(() -> intro.panelLayout.isEnabled(), link);
        intro.panelLayout.performClick();
        assertTrue("consent enables Activate", intro.actionButton.isEnabled());
        intro.actionButton.performClick();
        idle();
        Intent activateIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull("Activate opens the activation screen", activateIntent);
        ActivatiSteadyXActivity screen = (ActivatiSteadyXActivity) open(activateIntent).get();

        // The expected text is the resource string with its fixed model name replaced by the
        // connected model's name.
        String activatedText = app.getString(R.string.device_status_activated)
                .replace("iSteady X", BleServerHolder.server.getDeviceModelName());
        // All three results arrive through the link in their own time, so one wait covers them
        // before the asserts below check each one with a message.
        waitFor(() -> gimbal.isActivated() && activatedText.contentEquals(screen.statusText.getText())
                && activations().containsKey(number), link);
        System.out.println("activation screen: " + screen.statusText.getText() + "; back end: " + activations().get(number));
        assertTrue("the gimbal accepted the app's answer and stores its key", gimbal.isActivated());
        assertEquals("the activation screen shows the gimbal activated", activatedText, screen.statusText.getText().toString());
        assertEquals(View.VISIBLE, screen.activateIcon.getVisibility());
        assertTrue("the back end received the activation of this serial", activations().containsKey(number));
        assertEquals(number, activations().get(number).get("number"));
    }

    /**
     * Rebuilds the serial from the session's device info as the product code followed by the
     * MonthYearDay part, for comparison with the gimbal's deviceNumber.
     */
    private static String serial() {
        return BleSession.getInstance().deviceInfo.getISXProductCode() + BleSession.getInstance().deviceInfo.getISXMonthYearDay();
    }

    /** The activation reports the back-end stand-in has recorded, by serial. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> activations() {
        // Reads the server's private store field, then the activations map inside it, both by
        // reflection.
        try {
            Field storeField = BackendServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(backend);
            Field field = store.getClass().getDeclaredField("activations");
            field.setAccessible(true);
            // Copies the map while holding the store's monitor and returns the copy, so later
            // updates on the server side do not change what the caller looks up.
            synchronized (store) {
                return new java.util.LinkedHashMap<>((Map<String, Map<String, String>>) field.get(store));
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an assertion rather than as a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
