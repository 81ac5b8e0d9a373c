/*
 * Runs ProductTabsFragment and the screens it opens inside Robolectric, with their data coming
 * from the back end that Backend.get() names. The screens fill in later, so the helpers advance
 * the main looper by 100 ms at a time and sleep 50 ms between checks, giving up after 100 rounds.
 * Robolectric only records the intents that clicks start, so each test reads them from the
 * application shadow and builds the next activity itself. AppProcess.end runs after every test.
 */
package com.calvetec.hohempro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.LookAtPDFActivity2;
import com.calvetec.hohempro.activity.OnlineServiceActivity;
import com.calvetec.hohempro.activity.ProductPDFListActivity;
import com.calvetec.hohempro.activity.SupportActivity2022;
import com.calvetec.hohempro.activity.TeachVideoListActivity;
import com.calvetec.hohempro.activity.TearchVideoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import photo.loader.VideoPlayerManager;
import start.AppProcess;
import start.Backend;

/**
 * The product tabs (a tab a product type, a page of its course groups). No screen of this version
 * hosts the tabs fragment, so the test puts it into a plain activity. A group's "more" opens its
 * course list, a course its video, and the help button the support screen with the manuals.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // The expected video address below is built from this Backend's baseUrl().
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void aCourseGroupOpensItsListAndACourseItsVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = hostTabs();
        // Returns the TextView that shows the group title; its parent row holds that group's
        // tv_more button.
        View group = waitFor(host.getWindow().getDecorView(), "Getting started");
        assertNotNull("the first product's page shows its course groups", group);
        ((View) group.getParent()).findViewById(R.id.tv_more).performClick();
        // The click only records the intent, and the next line reads it from the queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TeachVideoListActivity.class.getName(), next.getComponent().getClassName());
        // The list activity is built from the recorded intent, so it gets the extras the click put
        // in.
        FragmentActivity courses = Robolectric.buildActivity(TeachVideoListActivity.class, next).setup().get();
        assertNotNull("the group's courses are listed", waitFor(courses.getWindow().getDecorView(), "Mounting the phone"));

        // "Unboxing" is a course on the host's own page. tap walks up from the text to the row
        // that takes the click.
        View course = waitFor(host.getWindow().getDecorView(), "Unboxing");
        tap(course);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(TearchVideoActivity.class.getName(), next.getComponent().getClassName());
        // The "address" extra is the back end's base URL plus the file path.
        assertEquals(Backend.get().baseUrl() + "files/video/s1-course-1-1.mp4", next.getStringExtra("address"));
        TearchVideoActivity video = Robolectric.buildActivity(TearchVideoActivity.class, next).setup().get();
        String url = Backend.get().baseUrl() + "files/video/s1-course-1-1.mp4";
        // The player is given the same address that the intent carried.
        assertEquals(url, video.videoPlayer.getCurrentUrl());
        // The device's part: Wi-Fi, the video's length in the media player, the view's surface.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is connected Wi-Fi, type TYPE_WIFI, subtype 0, available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // MediaInfo(2_000, 0) declares a 2000 ms video that finishes preparing with no delay once
        // prepare is called.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2_000, 0));
        video.videoPlayer.startButton.performClick();
        // Robolectric draws nothing, so no TextureView surface ever becomes ready. The test calls
        // the listener by hand with a 160x90 surface.
        VideoPlayerManager.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        // Stays null until the first read. After the loop it holds the last state seen, and the
        // assertion below checks that.
        ShadowMediaPlayer.State state = null;
        // At most 100 rounds: up to 10 s of looper time and about 5 s of real sleep. The loop
        // stops as soon as the state is STARTED.
        for (int i = 0; i < 100 && state != ShadowMediaPlayer.State.STARTED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            state = shadowOf(VideoPlayerManager.getInstance().mediaPlayer).getState();
            Thread.sleep(50);
        }
        assertEquals("the course video is prepared and plays", ShadowMediaPlayer.State.STARTED, state);
        // The player was given exactly the course URL as its data source.
        assertEquals(DataSource.toDataSource(url), shadowOf(VideoPlayerManager.getInstance().mediaPlayer).getDataSource());
    }

    @Test
    public void helpOpensSupportWithTheProductsManuals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = hostTabs();
        assertNotNull(waitFor(host.getWindow().getDecorView(), "Getting started"));
        // The help button opens support for the product on the current tab, which is the first one
        // here.
        host.findViewById(R.id.img_to_help).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SupportActivity2022.class.getName(), next.getComponent().getClassName());
        SupportActivity2022 support = Robolectric.buildActivity(SupportActivity2022.class, next).setup().get();
        // The E-mail row is found first. The bounded loop then waits for supportList; if it never
        // fills, the loop just ends and later assertions fail instead.
        assertNotNull("the support rows show", waitFor(support.getWindow().getDecorView(), "E-mail"));
        for (int i = 0; i < 100 && support.supportList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Its own rows: the e-mail row copies the address, online service opens the chat.
        View root = support.getWindow().getDecorView();
        // Tapping the row puts the service address on the clipboard, compared next with the string
        // resource.
        tap(waitFor(root, "E-mail"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.email_service_url), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The row text comes from the string resource, so the assertion does not depend on the
        // locale.
        View online = waitFor(root, app.getString(R.string.online_service));
        assertNotNull("the back end's service answer adds the online service row", online);
        tap(online);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlineServiceActivity.class.getName(), next.getComponent().getClassName());
        // With several manuals listed, the documents button opens the list screen.
        support.findViewById(R.id.support2022_documents).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the manuals button opens the product's documents", next);
        assertEquals(ProductPDFListActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity manuals = Robolectric.buildActivity(ProductPDFListActivity.class, next).setup().get();
        assertNotNull(waitFor(manuals.getWindow().getDecorView(), "Phone Gimbal S1 User Manual"));
    }

    @Test
    public void helpOnAProductWithOneManualOpensTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = hostTabs();
        assertNotNull(waitFor(host.getWindow().getDecorView(), "Getting started"));
        // The user swipes to the third product, whose only manual the back end lists.
        ProductTabsFragment tabs = (ProductTabsFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Index 2 is the third product. The idle then runs the page change before help is clicked.
        tabs.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Help now opens support for the third product, which has one manual.
        host.findViewById(R.id.img_to_help).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        SupportActivity2022 support = Robolectric.buildActivity(SupportActivity2022.class, next).setup().get();
        for (int i = 0; i < 100 && support.supportList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // With exactly one manual, the same button goes straight to the reader and skips the list.
        support.findViewById(R.id.support2022_documents).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the manuals button opens the one manual", next);
        // Opened as LookAtPDFActivity2, the reader screen.
        assertEquals(LookAtPDFActivity2.class.getName(), next.getComponent().getClassName());
        FragmentActivity reader = Robolectric.buildActivity(LookAtPDFActivity2.class, next).setup().get();
        Bitmap page = null;
        // Polls until the pdfView list shows a first child whose drawable is a bitmap. The cast
        // assumes that child is an ImageView.
        for (int i = 0; i < 100 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView pages = reader.findViewById(R.id.pdfView);
            if (pages != null && pages.getChildCount() > 0
                    && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable) {
                page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
            }
            Thread.sleep(50);
        }
        assertNotNull("the reader draws the first tab's manual", page);
        // hasInk passes as soon as any sampled pixel is not pure white.
        assertTrue("the page shows ink on white", hasInk(page));
    }

    /**
     * Samples every second row and column, so a quarter of the pixels: 2,500 checks for a 100x100
     * page. A mark one pixel wide on odd rows or columns alone would be missed.
     */
    private static boolean hasInk(Bitmap page) {
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                if (page.getPixel(x, y) != Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * commitNow adds the fragment right away, so its views are in android.R.id.content when this
     * returns.
     */
    private static FragmentActivity hostTabs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductTabsFragment()).commitNow();
        return host;
    }

    /** Taps the row that shows the view: its first parent that takes clicks. */
    private static void tap(View view) {
        // Climbs the parents while each is a View, which stops at the decor view. A null view, or
        // a chain with no listener, taps nothing.
        for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up.hasOnClickListeners()) {
                up.performClick();
                return;
            }
        }
    }

    /**
     * Returns the first match, or null after 100 rounds; each round advances the looper 100 ms and
     * then sleeps 50 ms.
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

    /**
     * Unlike Screens.find, this checks only each view's own visibility. It also trims the text and
     * needs an exact match.
     */
    private static View find(View view, String text) {
        // An INVISIBLE or GONE view skips its whole subtree, including children that are visible
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Trimming lets text with padding spaces, such as " Unboxing ", match the plain title.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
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
