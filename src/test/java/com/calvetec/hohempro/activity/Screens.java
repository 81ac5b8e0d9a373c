package com.calvetec.hohempro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import start.Backend;

/** What the account tests do as the user and as the host: open screens, wait, read toasts, ask the back end. */
final class Screens {

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (up to 15 s); whether it held. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The home screen; no one logged in, its profile tab opens the login screen through the logged-out page. */
    static LoginActivity loginFromHome(Application app) {
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        idle();
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        Activity unLogo = open(app, UnLogoActivity.class);
        unLogo.findViewById(R.id.tv_login).performClick();
        return open(app, LoginActivity.class);
    }

    /** Logs in through the login screen (agreement ticked); the home screen it opens, created and resumed. */
    static ActivityController<HomeProActivity> logIn(Application app, String account, String password) throws InterruptedException {
        LoginActivity login = loginFromHome(app);
        login.findViewById(R.id.rl_agree).performClick();
        login.phoneEdit.setText(account);
        login.pwdEdit.getEditText().setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitForScreen(app);
        assertNotNull("logging in opens the home screen", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeProActivity> home = Robolectric.buildActivity(HomeProActivity.class, next).setup();
        idle();
        return home;
    }

    /** Opens the screen the app started last, which must be of this type. */
    static <T extends Activity> T open(Application app, Class<T> type) {
        idle();
        Intent intent = nextScreen(app);
        assertNotNull(type.getSimpleName() + " is opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen of the app that was started (system requests skipped), or null. */
    static Intent nextScreen(Application app) {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the next screen the app starts; null if none comes. */
    static Intent waitForScreen(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen(app)) != null);
        return next[0];
    }

    static String waitForToast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    /** The first non-empty text under the view. */
    static String text(View view) {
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

    /** The shown view under root whose text is this text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A form POST to the back end (with the token when one is given); its answer. */
    static JsonObject post(String path, String form, String token) throws IOException {
        return send("POST", path, form, token);
    }

    /** A GET from the back end with the token; its answer. */
    static JsonObject get(String path, String token) throws IOException {
        return send("GET", path, null, token);
    }

    private static JsonObject send(String method, String path, String form, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.get().baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("X-Session-Token", token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
