/*
 * Registers an e-mail account directly at the back end over HTTP, then walks the app's screens the
 * way a user would. The home screen's profile tab leads to the logged-out page, and its Login
 * button leads to the login screen. Robolectric records activity starts without launching them, so
 * each hop reads the intent the app last started and builds that activity from it. A wrong
 * password is tried first and then the right one. The stored preferences are checked against a
 * second HTTP call proving that the saved token is a working session. Every wait drains the main
 * looper and sleeps in short rounds, so answers from background threads get posted back.
 */
package com.calvetec.hohempro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.hohempro.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.BeforeClass;
import start.AppProcess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.util.AppUtil;
import start.Backend;

/**
 * Logging in with an e-mail account of the back end: a wrong password is refused with the back
 * end's message and nothing stored; the right one stores a token the back end accepts and opens
 * the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The account is registered with this mail in its phone field, and the app must store it as
     * PHONE_NUMBER after logging in.
     */
    private static final String MAIL = "login.test@example.com";
    private static final String PASSWORD = "secret-123";

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void wrongPasswordIsRefusedRightOneLogsIn() throws Exception {
        // The mail is URL-encoded for the form body; the password has no characters that need
        // encoding.
        String register = call("user/register", "phone=" + URLEncoder.encode(MAIL, "UTF-8") + "&password=" + PASSWORD, null);
        assertEquals(register, 200, JsonParser.parseString(register).getAsJsonObject().get("code").getAsInt());
        // This id is later compared with the stored USER_ID and with the id in the userInfo
        // answer.
        String userId = JsonParser.parseString(register).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();

        Application app = RuntimeEnvironment.getApplication();
        // No one is logged in: the profile tab opens the logged-out page, whose Login opens the login screen.
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        // Runs the home screen's posted work before the tab is clicked.
        idle();
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        Activity unLogo = open(app, UnLogoActivity.class);
        unLogo.findViewById(R.id.tv_login).performClick();
        LoginActivity login = open(app, LoginActivity.class);

        // The agreement row is ticked once; both login attempts rely on it staying ticked.
        login.findViewById(R.id.rl_agree).performClick();
        logIn(login, "wrong-password");
        // The refusal is read from the toast's own view, so the check covers the text as the user
        // sees it.
        String refusal = waitForToast();
        assertEquals("account or password is wrong", refusal);
        // Empty is also the default here, so an empty USER_TOKEN shows the refused attempt stored
        // nothing.
        assertEquals("", AppUtil.getStringPref(app, "USER_TOKEN", ""));
        // nextScreen consumes the recorded starts, so a null here also leaves the queue empty
        // before the second attempt.
        assertNull("the login screen stays", nextScreen(app));
        assertFalse(login.isFinishing());

        logIn(login, PASSWORD);
        Intent next = null;
        // Up to 300 rounds of idle plus 50 ms sleep, giving the login answer time to arrive and
        // the home screen time to start.
        for (int i = 0; i < 300 && next == null; i++) {
            idle();
            next = nextScreen(app);
            Thread.sleep(50);
        }
        assertNotNull("logging in opens the next screen", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself once it has opened home.
        assertTrue(login.isFinishing());
        String token = AppUtil.getStringPref(app, "USER_TOKEN", "");
        assertFalse(token.isEmpty());
        assertEquals(MAIL, AppUtil.getStringPref(app, "PHONE_NUMBER", ""));
        assertEquals(userId, AppUtil.getStringPref(app, "USER_ID", ""));
        // With an empty form and a token, call sends a GET carrying X-Session-Token.
        JsonObject info = JsonParser.parseString(call("user/userInfo", "", token)).getAsJsonObject();
        assertEquals("the stored token is a live session of the account: " + info, 200, info.get("code").getAsInt());
        assertEquals(userId, info.getAsJsonObject("data").get("id").getAsString());
    }

    @Test
    public void shopTabAsksForALoginLikeTheProfileTab() {
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        idle();
        // open fails the test unless this click starts UnLogoActivity.
        home.findViewById(R.id.id_tab_shop_entrance).performClick();
        open(RuntimeEnvironment.getApplication(), UnLogoActivity.class);
    }

    /** Opens the screen the app started last, which must be of this type. */
    private static <T extends Activity> T open(Application app, Class<T> type) {
        // Draining first lets a click's posted start be recorded before the queue is read.
        idle();
        Intent intent = nextScreen(app);
        assertNotNull(type.getSimpleName() + " is opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is replayed into a new activity, so any extras the app put on it
        // reach the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen of the app that was started (system requests such as permissions skipped), or null. */
    private static Intent nextScreen(Application app) {
        // Each getNextStartedActivity call removes that intent from the queue, so skipped intents
        // are dropped for good and later calls see only newer starts.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            // Intents with no component, or one outside the app's package, are skipped.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /** Types the account and password and taps log in. */
    private static void logIn(LoginActivity login, String password) {
        // Clearing earlier toasts keeps an old message from being read as this attempt's answer.
        ShadowToast.reset();
        login.phoneEdit.setText(MAIL);
        // The password field is a composite view; its text goes into the inner EditText.
        login.pwdEdit.getEditText().setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    private static String waitForToast() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            // Stays null until a toast is shown after the reset; the method returns null after 300
            // rounds.
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                return text(toast.getView());
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static String text(View view) {
        // Depth first, the first TextView with non-empty text is taken as the toast's message.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = text(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // idle runs only the tasks due now; unlike idleFor, it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST (or, with an empty body and a token, a GET) to the back end; the answer's text. */
    private static String call(String path, String form, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.get().baseUrl() + path).openConnection();
        // A token decides the method. With one, the connection stays a default GET and the form is
        // ignored; without one, the form is written as a POST body.
        if (token != null) {
            connection.setRequestProperty("X-Session-Token", token);
        } else {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws IOException here for a status of 400 or above, so an error
        // answer fails the test instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
