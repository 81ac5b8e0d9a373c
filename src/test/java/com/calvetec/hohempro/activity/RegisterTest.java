/*
 * Walks from the home screen through the logged-out page and the login screen to the register
 * screen, opening each one by replaying the intent the app last started. The register screen is
 * put into phone mode and asked for a code. The test reads that code back from the back end and
 * waits until the screen's smsId shows the send was answered. A wrong code is submitted first and
 * must change nothing, which a direct login confirms by being refused. The sent code then
 * registers the account, the app moves to home, and a direct login succeeds with the stored user
 * id. Each wait drains the main looper and sleeps in short rounds.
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

import org.junit.After;
import org.junit.BeforeClass;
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
import java.nio.charset.StandardCharsets;

import app.util.AppUtil;
import start.AppProcess;
import start.Backend;

/**
 * Registering a phone account from the login screen: the code is asked for, a wrong code is
 * refused with the back end's message and creates nothing; the code the back end sent creates the
 * account, which then logs in with its password, and the app goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * loginAnswer logs in with this phone and country code 86.
     */
    private static final String PHONE = "13912345678";
    private static final String PASSWORD = "secret-456";

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void wrongCodeIsRefusedSentCodeRegisters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        idle();
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        Activity unLogo = open(app, UnLogoActivity.class);
        unLogo.findViewById(R.id.tv_login).performClick();
        LoginActivity login = open(app, LoginActivity.class);
        login.findViewById(R.id.btn_register_login).performClick();
        RegisterActivity register = open(app, RegisterActivity.class);

        // The screen may open in either mode, so the switch row is clicked only when needed; the
        // assertion proves one click was enough.
        if (!register.phoneMode) {
            register.findViewById(R.id.switchLayout).performClick();
        }
        assertTrue(register.phoneMode);
        // The agreement must be ticked before asking for a code and submitting.
        register.findViewById(R.id.agreeLayout).performClick();
        register.phoneEdit.setText(PHONE);
        register.findViewById(R.id.smsCodeLayout).performClick();
        String code = null;
        // Both conditions must hold: the back end has recorded a code for the phone, and the
        // screen has stored the id from the send answer. The loop gives up after 300 rounds.
        for (int i = 0; i < 300 && (code == null || register.smsId.isEmpty()); i++) {
            idle();
            code = Backend.get().lastCodeFor(PHONE);
            Thread.sleep(50);
        }
        assertNotNull("asking for the code sends one to the phone", code);
        assertFalse("the screen holds the id of the sent code", register.smsId.isEmpty());

        // Any six digits other than the sent code: 000000, or 111111 if 000000 is the code that
        // was sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        submit(register, wrong);
        assertEquals("verification code is wrong", waitForToast());
        assertNull("the register screen stays", nextScreen(app));
        assertFalse(register.isFinishing());
        // A direct login with this phone and password answers 202 instead of 200, so the refused
        // code made no account.
        assertEquals("no account was made", 202, loginAnswer().get("code").getAsInt());

        // submit fills in every field again, this time with the code the back end sent.
        submit(register, code);
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            idle();
            next = nextScreen(app);
            Thread.sleep(50);
        }
        assertNotNull("registering opens the next screen", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        // The register screen finishes itself once it has opened home.
        assertTrue(register.isFinishing());
        assertEquals(PHONE, AppUtil.getStringPref(app, "PHONE_NUMBER", ""));
        JsonObject answer = loginAnswer();
        assertEquals("the new account logs in: " + answer, 200, answer.get("code").getAsInt());
        // USER_ID must equal the id the back end returns for a fresh password login, which ties
        // the stored id to the new account.
        assertEquals(answer.getAsJsonObject("data").get("id").getAsString(), AppUtil.getStringPref(app, "USER_ID", ""));
    }

    private static void submit(RegisterActivity register, String code) {
        // Clearing earlier toasts keeps an old message from being read as this submission's
        // answer.
        ShadowToast.reset();
        register.smsCodeEdit.setText(code);
        // Both password fields get the same value through setPwd, so they match for the screen's
        // check.
        register.passwordEdit.setPwd(PASSWORD);
        register.confirmPasswordEdit.setPwd(PASSWORD);
        register.findViewById(R.id.submitButton).performClick();
        idle();
    }

    private static <T extends Activity> T open(Application app, Class<T> type) {
        // Draining first lets a click's posted start be recorded before the queue is read.
        idle();
        Intent intent = nextScreen(app);
        assertNotNull(type.getSimpleName() + " is opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent nextScreen(Application app) {
        // Each call removes the returned intent from the queue; intents with no component or from
        // another package are dropped along the way.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
        }
        return null;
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
        // Depth first, the first TextView with non-empty text is taken as the message.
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
        // Runs only the tasks due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back end's answer to a login with the phone and password. */
    private static JsonObject loginAnswer() throws IOException {
        // Every call sends the same form: the phone as account, country code 86 and the test
        // password.
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.get().baseUrl() + "user/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("account=" + PHONE + "&countryCode=86&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or above makes getInputStream throw, which fails the test instead of
        // returning a body.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
