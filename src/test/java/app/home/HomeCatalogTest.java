package app.home;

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

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.LookAtPDFActivity;
import com.calvetec.hohempro.activity.VideoListActivity;
import com.calvetec.hohempro.entity.ProductInfoEntity;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.view.banner.Banner;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.BeforeClass;
import start.AppProcess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.Backend;

/**
 * The home tab's product catalogue: the product types and their pictures come from the back end
 * (stubs/backend/data/products.json, files.json); tapping a product's section opens its document
 * list, whose manuals open in the PDF reader. The banner opens its link's web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCatalogTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void homeListsProductsAndATapOpensTheManuals() throws Exception {
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        View homeRoot = home.getWindow().getDecorView();
        assertNotNull("the home tab shows the first product type's section",
                waitFor(homeRoot, "Phone Gimbal S1 "));
        // The user scrolls the home list down to the next product.
        RecyclerView list = homeRoot.findViewById(R.id.recycler_view);
        View section = null;
        for (int i = 0; i < 10 && section == null; i++) {
            section = waitFor(homeRoot, "Phone Gimbal S2 Pro ", 1_000);
            list.scrollBy(0, list.getHeight() / 2);
        }
        assertNotNull("the home tab shows the second product type's section", section);

        // The title row of the section is what the user taps.
        ((View) section.getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("tapping the product opens its documents", next);
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", ((ProductTypeEntity) next.getParcelableExtra("productTypeEntity")).getId());

        Activity documents = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        View docRoot = documents.getWindow().getDecorView();
        assertNotNull("the documents screen is titled with the product", find(docRoot, "Phone Gimbal S2 Pro"));
        View manual = waitFor(docRoot, "Phone Gimbal S2 Pro User Manual");
        assertNotNull("the documents screen lists the product's manual", manual);
        assertNotNull(waitFor(docRoot, "Phone Gimbal S2 Pro Quick Start Guide"));

        manual.performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LookAtPDFActivity.class.getName(), reader.getComponent().getClassName());
        ProductInfoEntity file = reader.getParcelableExtra("productInfoEntityInfo");
        assertEquals(Backend.get().baseUrl() + "files/doc/s2-manual.pdf", file.getAddress());
    }

    /** A tap on the home banner opens its link's web page (the back end's service page) in the browser. */
    @Test
    public void aBannerOpensItsWebPage() throws Exception {
        Activity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        Banner banner = null;
        for (int i = 0; i < 100 && (banner == null || banner.viewPager.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            banner = findBanner(home.getWindow().getDecorView());
            Thread.sleep(20);
        }
        assertNotNull("the home tab shows the banner", banner);
        // Home's own start asks for permissions; what the tap opens comes after.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The banner's pages can show before its link list has arrived: tap again until it opens.
        Intent browse = null;
        for (int i = 0; i < 50 && browse == null; i++) {
            banner.viewPager.getChildAt(0).performClick();
            browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The link list comes over the network in real time.
            Thread.sleep(100);
        }
        assertNotNull("the banner opens its page", browse);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Backend.get().baseUrl() + "page/service?lang=en", browse.getDataString());
        try (InputStream page = new URL(browse.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
    }

    private static Banner findBanner(View view) {
        if (view instanceof Banner) {
            return (Banner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Banner found = findBanner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper, with its clock, until a view shows the text or the time passes: the back
     * end's answers arrive on OkHttp's threads and are posted to the main looper.
     */
    private static View waitFor(View root, String text) throws InterruptedException {
        return waitFor(root, text, 10_000);
    }

    private static View waitFor(View root, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
