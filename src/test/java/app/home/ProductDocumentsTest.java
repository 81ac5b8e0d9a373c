/*
 * Drives a product's documents flow through four activities. Each tap records an intent in
 * Robolectric's shadow application, and the test pops it with getNextStartedActivity, checks its
 * target class and builds that activity from it. Between steps, waitFor polls the view tree until
 * a label appears, advancing the main looper 100 ms and sleeping 50 ms per pass so that background
 * loading can post its results. The reader is polled until its first page holds a bitmap, which
 * hasInk then samples for a non-white pixel.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.LookAtPDFActivity;
import com.calvetec.hohempro.activity.ProductPDFListActivity;
import com.calvetec.hohempro.activity.VideoListActivity;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.Duration;

import start.AppProcess;
import start.Backend;

/**
 * A product's documents from the home tab: the documents screen's confirm button opens the listed
 * manuals, and a manual opens in the reader, which draws its first page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDocumentsTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Called once, before any test of the class, so the back end is obtained before the home
        // screen starts loading.
        Backend.get();
    }

    @After
    public void endProcess() {
        // Runs after each test, a failed one included.
        AppProcess.end();
    }

    @Test
    public void confirmOpensTheManualsAndTheReaderDrawsAPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        // The label is matched by prefix, so because of the trailing space a text that is exactly
        // "Phone Gimbal S1" would not match.
        View product = waitFor(home.getWindow().getDecorView(), "Phone Gimbal S1 ");
        assertNotNull("the home tab shows the first product", product);
        ((View) product.getParent()).performClick();
        // Pops the oldest recorded start; if nothing was started this is null, and the next line
        // fails with a NullPointerException rather than an assertion message.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());

        Activity documents = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        assertNotNull(waitFor(documents.getWindow().getDecorView(), "Phone Gimbal S1 Quick Start Guide"));
        documents.findViewById(R.id.rl_confirm).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertNotNull("confirm opens the listed documents", next);
        assertEquals(ProductPDFListActivity.class.getName(), next.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(ProductPDFListActivity.class, next).setup().get();
        View manual = waitFor(list.getWindow().getDecorView(), "Phone Gimbal S1 User Manual");
        assertNotNull("the list screen shows the product's manual", manual);
        // findViewById returns the first view with this id in the tree, so with several rows the
        // tap lands on the first one.
        list.findViewById(R.id.rl_product).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(LookAtPDFActivity.class.getName(), next.getComponent().getClassName());

        LookAtPDFActivity reader = Robolectric.buildActivity(LookAtPDFActivity.class, next).setup().get();
        Bitmap page = null;
        // Up to 100 passes, about 10 s of looper time and 5 s of real sleep; the loop stops as
        // soon as page is set.
        for (int i = 0; i < 100 && page == null; i++) {
            idle();
            RecyclerView pages = reader.pdfView;
            // Child 0 must be an ImageView, and the page only counts once its drawable is a
            // BitmapDrawable, so a drawable of another type keeps the loop waiting.
            if (pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable) {
                page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
            }
            Thread.sleep(50);
        }
        assertNotNull("the reader draws the manual's first page", page);
        assertTrue("the page shows ink on white", hasInk(page));
    }

    private static boolean hasInk(Bitmap page) {
        // Samples every second row and column, a quarter of the pixels: a 100 by 100 page checks
        // 50 × 50 = 2500.
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                // Any pixel that is not exactly opaque white counts, so a transparent pixel counts
                // as ink too.
                if (page.getPixel(x, y) != Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        // Runs the tasks that fall due within the next 100 ms of the paused main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the first match, or null after 100 passes; callers assert non-null with their own
     * message.
     */
    private static View waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE cuts off its whole subtree, so text under a hidden or gone
        // parent is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first in child order; the first text view whose text starts with the prefix wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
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
