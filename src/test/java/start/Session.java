package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.AppUtil;

/**
 * A signed-in user for the tests whose job starts signed in (logging in itself is LoginTest's job):
 * logs in at the back end and keeps the id and token where the login screen keeps them. Also reads
 * the back end's state over HTTP, as another client would.
 */
public final class Session {

    private Session() {
    }

    /** Logs the account in at the back end and stores its USER_ID and USER_TOKEN; returns the token. */
    public static String signIn(String mail, String password) throws IOException {
        JsonObject data = logIn(mail, password);
        AppUtil.setStringPref(RuntimeEnvironment.getApplication(), "USER_ID", data.get("id").getAsString());
        AppUtil.setStringPref(RuntimeEnvironment.getApplication(), "USER_TOKEN", data.get("token").getAsString());
        return data.get("token").getAsString();
    }

    /** Logs the account in at the back end, as another phone would; the login answer's data. */
    public static JsonObject logIn(String mail, String password) throws IOException {
        return call("POST", "user/login", "account=" + URLEncoder.encode(mail, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"), null).getAsJsonObject("data");
    }

    /** The back end's answer (code, message, data) to a GET with the token (null: none). */
    public static JsonObject get(String path, String token) throws IOException {
        return call("GET", path, null, token);
    }

    /** The back end's answer to a form POST with the token. */
    public static JsonObject post(String path, String form, String token) throws IOException {
        return call("POST", path, form, token);
    }

    private static JsonObject call(String method, String path, String form, String token) throws IOException {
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

    /** Runs the main looper (its clock too) until the condition holds, for up to 20 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
