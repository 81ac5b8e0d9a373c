/*
 * Plays a product card's tutorial video through the real view tree and Robolectric's shadows. The
 * home list is scrolled until a card whose item address ends in .mp4 is visible, the tap's intent
 * builds the video screen, and the test checks that the back end serves that address as an MP4. It
 * then supplies what a device would: an active Wi-Fi network, media info for that address and a
 * surface. Finally it clicks start and polls the shared player's media player until the shadow
 * reports STARTED.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductInfoEntity;
import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.pro.activity.HomeProActivity;
import com.velronor.pro.activity.TearchVideoProActivity;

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
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import home.adapter.ProductCardAdapter;
import photo.loader.VideoPlayerManager;
import start.AppProcess;
import start.Backend;

/**
 * A tutorial video from the home tab's product cards: the video screen's start button prepares
 * the back end's video in the media player, which then plays.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialVideoTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void aProductCardPreparesItsVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        // The user scrolls the home list down to a product's cards.
        RecyclerView list = home.findViewById(R.id.recycler_view);
        View card = null;
        // Up to 100 passes. When no card in a strip qualifies, firstCard also scrolls that strip
        // sideways, so each pass can reveal new cards.
        for (int i = 0; i < 100 && card == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            card = firstCard(home.getWindow().getDecorView());
            // On passes 9, 19 and so on up to 99, the list scrolls down by half its height, at
            // most ten vertical scrolls over the whole wait.
            if (i % 10 == 9) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            Thread.sleep(50);
        }
        assertNotNull("the home tab shows a product's card", card);
        card.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TearchVideoProActivity.class.getName(), next.getComponent().getClassName());
        TearchVideoProActivity screen = Robolectric.buildActivity(TearchVideoProActivity.class, next).setup().get();
        String url = screen.productInfo.getAddress();
        // The failure message is the address itself, so a failure shows which address the screen
        // got.
        assertTrue(url, url.startsWith(Backend.get().baseUrl() + "files/video/"));
        try (InputStream in = new URL(url).openStream()) {
            // An MP4 starts with a box whose 4-byte size is followed by the type "ftyp" at bytes 4
            // to 7, and ISO-8859-1 maps each byte to one char. readNBytes may return fewer bytes,
            // and with fewer than 8 the String constructor throws.
            byte[] head = in.readNBytes(12);
            assertEquals("the back end serves an MP4", "ftyp", new String(head, 4, 4, "ISO-8859-1"));
        }
        // The phone is on Wi-Fi; the host's media player knows the video's length; the system hands
        // the view its surface.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type TYPE_WIFI, subtype 0, available and connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A 2000 ms duration with a 0 ms preparation delay. This must be registered before the
        // start click, because the shadow player looks up the info for the data source it is
        // given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2_000, 0));

        screen.videoPlayer.startButton.performClick();
        // The start click has to come first, since the test reads VideoPlayerManager.textureView
        // and its listener only after it. The listener is then handed a 160 by 90 surface
        // directly.
        VideoPlayerManager.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        ShadowMediaPlayer.State state = null;
        // Same polling as above: up to 100 passes of 100 ms looper time and 50 ms sleep, ending
        // once the state is STARTED.
        for (int i = 0; i < 100 && state != ShadowMediaPlayer.State.STARTED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            state = shadowOf(VideoPlayerManager.getInstance().mediaPlayer).getState();
            Thread.sleep(50);
        }
        assertEquals("the player prepared the video and plays it", ShadowMediaPlayer.State.STARTED, state);
        // Checks that the player was given exactly the screen's address, not just any prepared
        // source.
        assertEquals(DataSource.toDataSource(url), shadowOf(VideoPlayerManager.getInstance().mediaPlayer).getDataSource());
        assertEquals(JCVideoPlayer.currentPlayer, screen.videoPlayer);
    }

    /** A card of a product's strip whose video a tap plays. */
    private static View firstCard(View view) {
        // Only a strip whose adapter is a ProductCardAdapter is searched for cards; other views
        // are only descended into.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ProductCardAdapter) {
            RecyclerView strip = (RecyclerView) view;
            for (int i = 0; i < strip.getChildCount(); i++) {
                // Maps each visible child to its item by adapter position, because the strip
                // recycles views and child index i is not item i.
                int position = strip.getChildAdapterPosition(strip.getChildAt(i));
                ProductInfoEntity entity = (ProductInfoEntity) ((ProductCardAdapter) strip.getAdapter()).items.get(position);
                if (entity.getAddress().endsWith(".mp4")) {
                    return strip.getChildAt(i);
                }
            }
            // No visible card qualified, so the strip scrolls half its width and the next poll
            // sees further items; the descent below still runs.
            strip.scrollBy(strip.getWidth() / 2, 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstCard(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
