/*
 * Builds the home activity, takes the intent its support button records from the shadow
 * application, and builds the support activity from it. The same is then done from the
 * online-service row to build the chat activity. Rows are found by their text through waitFor and
 * find, which search the view tree while idle moves the main looper clock forward. The file
 * chooser is started by calling the WebView's chrome client directly, and the picker's result is
 * fed back through the shadow activity.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.OnlineServiceActivity;
import com.calvetec.hohempro.activity.SupportActivity;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import start.AppProcess;
import start.Backend;

/**
 * Support from the home screen's support button: the list copies the hotline and the e-mail
 * address to the clipboard, and online service opens the back end's chat page, whose file chooser
 * is answered by a picked file.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    /**
     * Runs after each test, including one that fails, so the next test's application starts
     * without the state AppProcess.end clears.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void supportCopiesContactsAndOpensTheChatPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        View supportButton = null;
        // The button may appear only after queued work runs, so the loop idles up to 100 times,
        // 100 ms of looper time each, which is 10 s at most, and stops as soon as the view exists.
        for (int i = 0; i < 100 && supportButton == null; i++) {
            idle();
            supportButton = home.findViewById(R.id.layout_support);
        }
        assertNotNull("the home tab shows the support button", supportButton);
        supportButton.performClick();
        // Robolectric records the intent instead of launching the screen; getNextStartedActivity
        // removes it from the queue, and the support activity is built from that same intent so
        // its extras reach it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());
        Activity support = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        View root = support.getWindow().getDecorView();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(root, "Hotline").performClick();
        assertEquals("+1(555)0100100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(root, "E-mail").performClick();
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        waitFor(root, "Online service").performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlineServiceActivity.class.getName(), next.getComponent().getClassName());
        OnlineServiceActivity chat = Robolectric.buildActivity(OnlineServiceActivity.class, next).setup().get();
        String page = null;
        // Each round idles 100 ms of looper time, reads the last URL the shadow WebView was told
        // to load, and sleeps 50 ms of real time for work outside the main looper; a null page
        // keeps the loop going.
        for (int i = 0; i < 100 && !(Backend.get().baseUrl() + "page/service?lang=en").equals(page); i++) {
            idle();
            page = shadowOf(chat.webView).getLastLoadedUrl();
            Thread.sleep(50);
        }
        assertEquals("the chat page of the back end's help centre loads",
                Backend.get().baseUrl() + "page/service?lang=en", page);

        // The page asks for a file; the user picks "picture", and the picker answers with a file.
        AtomicReference<Uri[]> answer = new AtomicReference<>();
        WebChromeClient chrome = shadowOf(chat.webView).getWebChromeClient();
        // answer::set is the ValueCallback, so whatever array the activity passes back lands in
        // answer.
        chrome.onShowFileChooser(chat.webView, answer::set, new ImageChooser());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.fromFile(new File(app.getCacheDir(), "picked.jpg"));
        // Delivers RESULT_OK with the picked file's URI as the data; answer is set only if the
        // activity hands that result to the stored callback.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull("the page's chooser is answered", answer.get());
        assertEquals(picked, answer.get()[0]);
    }

    /** The chooser a page's file input asks for: one image. */
    private static final class ImageChooser extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for one existing file; together with the other overrides this describes
         * an image-only input with no capture, title or file-name hint.
         */
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[] {"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
    }

    /**
     * Moves the main looper's clock 100 ms ahead and runs each task that falls due in that span,
     * delayed posts included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row whose text this is, once the back end's answer has built the list. */
    private static View waitFor(View root, String text) throws InterruptedException {
        // About 5 s of real time at most, then fails with the missing text in the message.
        for (int i = 0; i < 100; i++) {
            idle();
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row " + text);
    }

    private static View find(View view, String text) {
        // contentEquals compares characters of any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The row, not its title, takes the tap.
            View row = view;
            // Climbs to the child directly under a RecyclerView: a title inside a row layout
            // inside the list yields the row layout. A match with no RecyclerView above it is
            // returned itself.
            while (row.getParent() instanceof View && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? row : view;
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
