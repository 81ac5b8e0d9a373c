/*
 * Robolectric test of the album's video tab and deleting selected videos. It copies one sample
 * clip into the app's album directory under three names and registers MediaIndex as the MediaStore
 * provider. It then goes from the home screen into the gallery, switches tabs, selects two cells,
 * taps the bin and hands the delete result back to the activity. The helpers share no state of
 * their own: shown polls the adapter list, cell maps a name to its laid-out view, open builds an
 * activity from an intent, idle drains the main looper and find searches a view tree by text.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.ui.GalleryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.AppProcess;
import start.Backend;

/**
 * The app has saved three videos in its album. From the home screen the user opens the album; its
 * Videos tab lists them. A long press starts the selection, a tap adds a second video, and the bin
 * asks the system to delete both (request 558); once the user agrees, the album shows only the
 * third video.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumVideosTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Runs once for the class, before any test builds a screen.
        Backend.get();
    }

    @After
    public void endProcess() {
        // JUnit runs this after each test, whether it passed or failed.
        AppProcess.end();
    }

    @Test
    public void videosTabListsVideosAndDeletesSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both media permissions are granted on the shadow application before any screen is built,
        // so permission checks made by the gallery see them as granted.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File album = FilePathUtils.getDcimAlbumDir(app);
        // The names are already in ascending order, and shown sorts what it reads, so these lists
        // compare equal only because this order matches the sorted one.
        List<String> saved = Arrays.asList("VID_20261216_100000.mp4", "VID_20261216_100100.mp4", "VID_20261216_100200.mp4");
        for (String name : saved) {
            // Files.copy throws if the target already exists. The relative source path resolves
            // against the test's working directory.
            Files.copy(new File("stubs/backend/data/sample.mp4").toPath(), new File(album, name).toPath());
        }
        // The provider is registered after the files exist, so any query made once the gallery
        // opens can find all three.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);

        Activity home = open(new Intent(app, Class.forName("com.velronor.pro.activity.HomeProActivity")));
        home.findViewById(com.calvetec.hohempro.R.id.id_tab_device_entrance).performClick();
        idle();
        // getNextStartedActivity returns the intent that the tab click recorded; the activity is
        // only built when open is called.
        GalleryActivity gallery = (GalleryActivity) open(shadowOf(app).getNextStartedActivity());
        find(gallery.galleryFragment.selectorView, "Photos").performClick();
        // idleFor advances the looper clock by one second, so tasks posted with delays up to that
        // run before the Videos tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        find(gallery.galleryFragment.selectorView, "Videos").performClick();
        // Polls until three rows are listed, because the list can fill after the click returns.
        assertEquals("the Videos tab lists the saved videos", saved, shown(gallery, 3));

        RecyclerView grid = gallery.galleryFragment.recyclerView;
        cell(gallery, saved.get(0)).performLongClick();
        idle();
        cell(gallery, saved.get(1)).performClick();
        idle();
        // After one long press and one tap, the bin's counter reads the number of selected cells.
        assertEquals("2", gallery.galleryFragment.garbageCountText.getText().toString());
        gallery.findViewById(com.velronor.moudle.photo.R.id.fm_gallery_iv_garbage).performClick();
        idle();
        // Robolectric records a startIntentSenderForResult call, so a null here means no system
        // delete request was made.
        assertNotNull("the bin asks the system to delete", shadowOf(gallery).getLastIntentSenderRequest());
        assertEquals(558, shadowOf(gallery).getLastIntentSenderRequest().requestCode);
        // confirmDelete returns the names to be deleted, expected to be the first two saved.
        assertEquals(saved.subList(0, 2), MediaIndex.confirmDelete(app));
        // Robolectric does not deliver the system's answer, so the test calls onActivityResult
        // itself with the same request code and RESULT_OK.
        gallery.onActivityResult(558, Activity.RESULT_OK, null);
        assertEquals("the album shows what is left", saved.subList(2, 3), shown(gallery, 1));
    }

    /**
     * Makes up to 100 tries, each with a 50 ms sleep and a looper drain, so it waits about 5
     * seconds at most. It returns what is listed even when the count never matches, so the
     * caller's assertEquals shows the real list.
     */
    private static List<String> shown(GalleryActivity gallery, int expected) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(50);
            idle();
            shown.clear();
            for (Object row : gallery.galleryFragment.adapter.list) {
                // Rows that are not GalleryItem are left out of the names.
                if (row instanceof GalleryItem) {
                    shown.add(((GalleryItem) row).name);
                }
            }
            if (shown.size() == expected) {
                break;
            }
        }
        // A null comparator sorts by natural String order.
        shown.sort(null);
        return shown;
    }

    /**
     * Returns the item view of the first GalleryItem row whose name matches, found by its adapter
     * position. It throws an AssertionError when no row has that name.
     */
    private static View cell(GalleryActivity gallery, String name) {
        List<?> rows = gallery.galleryFragment.adapter.list;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof GalleryItem && name.equals(((GalleryItem) rows.get(i)).name)) {
                return gallery.galleryFragment.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name a component; its class is loaded and checked to be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs only the main-looper tasks due at the current clock time; delayed tasks need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order and returns the first view whose text equals the given
     * text, or null. contentEquals compares characters, so a spanned CharSequence also matches.
     */
    static View find(View view, String text) {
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
}
