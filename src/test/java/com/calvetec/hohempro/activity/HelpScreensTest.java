/*
 * Starts each help-related activity directly through Robolectric, passing the intent extras it
 * reads, then polls its view tree or its player until the expected content appears. The back end
 * is touched once before the tests, and AppProcess.end() runs after each one. waitFor alternates
 * 100 ms of simulated main-looper time with 50 ms of real sleep, so answers produced on background
 * threads can post to the main thread. find walks only visible views, depth first, looking for a
 * TextView that contains the text. The player test polls the same way but reads track groups
 * instead of views.
 */
package com.calvetec.hohempro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.hohempro.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import start.AppProcess;
import start.Backend;

/**
 * The help screens that nothing in this version opens, started by their intents: the FAQ by
 * product, a product's FAQ files, the video player, and the contact, about and demo screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Called once before any test in the class, so every activity reaches the same back end
        // through baseUrl().
        Backend.get();
    }

    @After
    public void endProcess() {
        // JUnit runs this after every test, whether it passed or failed.
        AppProcess.end();
    }

    /** The FAQ shows a tab a product type, and the first tab's page lists that product's questions. */
    @Test
    public void faqListsTheProductsQuestions() throws Exception {
        // setup() drives create, start, resume and visibility, so the screen has issued its first
        // load by the time this returns.
        Activity faq = Robolectric.buildActivity(FqaMainActivity.class).setup().get();
        View root = faq.getWindow().getDecorView();
        // The text can sit anywhere in the window, including the tab strip; the search gives up
        // with null after 100 rounds.
        assertNotNull("a tab names the second product", waitFor(root, "Phone Gimbal S2 Pro"));
        assertNotNull("the first product's page lists its questions", waitFor(root, "The gimbal does not power on"));
    }

    /** A product's FAQ list shows its question files. */
    @Test
    public void faqVideoListShowsTheProductsFiles() throws Exception {
        // The product is chosen by the string extra "productId"; the screen shows only that
        // product's files.
        Activity list = Robolectric.buildActivity(FqaVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FqaVideoListActivity.class).putExtra("productId", "101")).setup().get();
        assertNotNull(waitFor(list.getWindow().getDecorView(), "The gimbal does not power on"));
    }

    /** The player prepares a video the back end serves: its length and its picture track are known. */
    @Test
    public void exoPlayerPreparesAServedVideo() throws Exception {
        String address = Backend.get().baseUrl() + "files/video/s1-tutorial-1.mp4";
        ExoPlayerActivity screen = Robolectric.buildActivity(ExoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("address", address)).setup().get();
        Format video = null;
        // Up to 200 rounds. Each one advances the main looper by 50 ms so the player can deliver
        // track changes, then sleeps 50 ms of real time for the loading thread. The loop stops as
        // soon as a video group has been seen.
        for (int i = 0; i < 200 && video == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Tracks.Group group : screen.player.getCurrentTracks().getGroups()) {
                if (group.getType() == C.TRACK_TYPE_VIDEO) {
                    // Only the group's first track format is read; a later video group in the same
                    // pass would overwrite it.
                    video = group.getTrackFormat(0);
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("the player found the video's picture", video);
        // Together with the height, these are the picture size of the served file, read from the
        // track's format.
        assertEquals(160, video.width);
        assertEquals(90, video.height);
        // getDuration is in milliseconds and stays unset until the media is prepared, so this asks
        // for at least 1.9 s.
        assertTrue("the length is known: " + screen.player.getDuration(), screen.player.getDuration() >= 1_900);
    }

    /** Contact shows the service e-mail, About the app's version, and the demo list opens empty. */
    @Test
    public void contactAboutAndDemoScreensShowTheirTexts() throws Exception {
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Neither Contact nor About waits for the back end, so a single search without polling is
        // enough.
        assertNotNull(find(contact.getWindow().getDecorView(), "service@company.example"));
        AboutHomePro about = Robolectric.buildActivity(AboutHomePro.class).setup().get();
        // The expected suffix is versionName from the package manager; String.valueOf turns a
        // missing name into "null".
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertTrue(about.versionText.getText().toString(), about.versionText.getText().toString().endsWith(String.valueOf(version)));
        DemoVideoListActivity demo = Robolectric.buildActivity(DemoVideoListActivity.class).setup().get();
        // A count of 0 means an adapter is attached but holds no rows.
        assertEquals(0, demo.videoList.getAdapter().getItemCount());
    }

    /**
     * Returns the first match, or null after the 100th round. idleFor advances the simulated clock
     * so delayed posts run, and the real sleep gives background threads time to post.
     */
    private static View waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static View find(View view, String text) {
        // A hidden or gone view is skipped together with its whole subtree, so text on a page that
        // is not shown never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by substring, so a longer text that contains the phrase also counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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
