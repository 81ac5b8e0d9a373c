package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtil;

/**
 * Starts the app as Android does: the manifest's launcher activity under its application class,
 * with the back end on this machine. It prints what each screen reached shows and draws each to
 * target/start/NAME.png. Run alone: {@code mvn -B test -Dtest=AppStart}.
 *
 * First start: the splash screen asks for the user agreement; Agree opens the home screen.
 * Second start, with a stored login: the token is exchanged, the splash image counts down, home opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void firstStartAgreesAndOpensHome() throws Exception {
        Activity home = firstStart(RuntimeEnvironment.getApplication());
        assertEquals("com.velronor.pro.activity.HomeProActivity", home.getClass().getName());
        assertTrue(home.getWindow().getDecorView().isShown());
    }

    /**
     * Second start, with a stored login: the splash screen exchanges the stored token for a new one
     * at the back end, counts down over the splash image the first start cached, and opens home.
     */
    @Test
    public void secondStartExchangesTheStoredTokenAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        firstStart(app);
        // An earlier run logged in: the login screen stored the account's id and token.
        JsonObject login = JsonParser.parseString(post("user/register",
                "phone=second.start%40example.com&password=secret-123")).getAsJsonObject().getAsJsonObject("data");
        String oldToken = login.get("token").getAsString();
        AppUtil.setStringPref(app, "USER_ID", login.get("id").getAsString());
        AppUtil.setStringPref(app, "USER_TOKEN", oldToken);

        while (shadowOf(app).getNextStartedActivity() != null) {
            // What the first run started is done with.
        }
        System.out.println("== second start (splash image " + AppUtil.getStringPref(app, "START_IMAGE_LOCAL_PATH", "") + ")");
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        TextView countdown = splash.findViewById(com.calvetec.hohempro.R.id.start_time);
        String counted = "";
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (countdown.getText().length() > 0 && !counted.endsWith(countdown.getText().toString())) {
                counted += " " + countdown.getText();
            }
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("  asks the system: " + next);
                next = null;
            }
            Thread.sleep(50);
        }
        System.out.println("  countdown:" + counted);
        assertNotNull("the second start opens the next screen", next);
        assertEquals("com.velronor.pro.activity.HomeProActivity", next.getComponent().getClassName());
        assertTrue("the splash image counts down: " + counted, counted.contains("1s"));
        String newToken = AppUtil.getStringPref(app, "USER_TOKEN", "");
        assertTrue("the stored token was exchanged for a new one", !newToken.isEmpty() && !newToken.equals(oldToken));
        open(next);
    }

    /** The first start: the launcher's screen, whose agreement the user accepts; home opens. */
    private static Activity firstStart(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        View agree = null;
        for (View root : roots(splash)) {
            agree = agree != null ? agree : find(root, "Agree");
        }
        assertNotNull("the splash screen shows the agreement with an Agree button", agree);

        agree.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("Agree starts the next screen", next);
        Activity home = open(next);
        // Home fetches the app's configuration and caches the splash image for the next start.
        for (int i = 0; i < 100 && AppUtil.getStringPref(app, "START_IMAGE_LOCAL_PATH", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return home;
    }

    /** A form POST to the back end; the answer's text. */
    private static String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.get().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Creates, starts and resumes the screen the intent names, then prints and draws it. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        String name = type.getSimpleName();
        System.out.println("== " + name);
        int index = 0;
        for (View root : roots(activity)) {
            print(root, "  ");
            draw(root, index++ == 0 ? name : name + "-" + index);
        }
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's window, then the windows of the dialogs it shows. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void draw(View root, String name) throws IOException {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
