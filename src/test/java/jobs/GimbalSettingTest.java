package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velronor.settings.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Changing a gimbal setting: with the gimbal connected (from the home screen's Bluetooth button),
 * the remote screen opened from the camera screen's Bluetooth icon, the gimbal settings screen lists the follow style the gimbal reports; picking Sport writes it to
 * the gimbal, which stores it, and the list shows Sport.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GimbalSettingTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void changedSettingReachesGimbalAndShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Activity remote = RemoteJoystickTest.openRemote(app, gimbal, link);
        View settingsButton = remote.findViewById(com.velronor.remote.R.id.ar_iv_setting);
        assertNotNull("the remote screen shows the settings button", settingsButton);
        settingsButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings button opens the gimbal settings", next);
        SettingsActivity settings = (SettingsActivity) open(next);
        waitFor(() -> valueOf(settings, "Follow style") != null, link);
        assertEquals("the gimbal's follow mode as read", "Normal", valueOf(settings, "Follow style").getText().toString());

        clickRow(findIn(settings, "Follow style"));
        waitFor(() -> findIn(settings, "Sport") != null, link);
        View sport = findIn(settings, "Sport");
        assertNotNull("the follow style list offers Sport", sport);
        clickRow(sport);
        waitFor(() -> gimbal.getFollowMode() == 2, link);
        assertEquals("the gimbal's follow mode is Sport", 2, gimbal.getFollowMode());

        settings.settingsView.backView.performClick();
        waitFor(() -> valueOf(settings, "Follow style") != null, link);
        assertEquals("the settings list shows the new follow style", "Sport",
                valueOf(settings, "Follow style").getText().toString());
    }

    /** The value text shown next to a settings row's title. */
    private static TextView valueOf(Activity activity, String title) {
        View titleView = findIn(activity, title);
        if (titleView == null || !(titleView.getParent() instanceof ViewGroup)) {
            return null;
        }
        View value = ((ViewGroup) titleView.getParent()).findViewById(com.calvetec.hohempro.R.id.item_settings_normal_value);
        return value instanceof TextView && value.isShown() ? (TextView) value : null;
    }

    private static void clickRow(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Runs the main looper and the gimbal link until the condition holds, up to 20 s of app time. */
    private static boolean waitFor(BooleanSupplier condition, GimbalLink link) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            link.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findIn(Activity activity, String text) {
        for (View root : roots(activity)) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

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
}
