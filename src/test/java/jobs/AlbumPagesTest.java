/*
 * Checks the album pages and the photo browser by building their activities straight from intents.
 * The media comes from files copied or written into the app's DCIM album, which the MediaIndex
 * provider exposes under the MediaStore authority. Each test polls the main looper until a page's
 * list reaches the expected size, then drives taps, long presses and delete controls on recycler
 * view cells. Deletion goes through a consent request: the test checks the request code the page
 * sent and collects the deleted names from MediaIndex.confirmDelete. It then hands RESULT_OK back
 * through onActivityResult and checks what the page still lists.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.moudle.photo.ui.HomeReleaseActivity;
import com.velronor.moudle.photo.ui.LookImageActivity;
import com.velronor.moudle.photo.ui.PhotoActivity;
import com.velronor.moudle.photo.ui.VideoListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.PhotoListFragment;
import app.gallery.VideoListFragment;
import com.velronor.moudle.photo.bean.VideoInfo;
import start.AppProcess;
import start.Backend;

/**
 * The album pages (nothing in the app opens HomeReleaseActivity, so it starts by its intent): the
 * Videos page lists the saved videos, and a tap on one opens the video pages on that video. Back
 * on the page, a long press starts the selection, a tap selects a video and the bin asks the
 * system to delete it (request 10003); once the user agrees, the page lists the other video.
 * The Photos tab does the same for the saved photos (viewer LookImageActivity, request 10002).
 * The photo browser PhotoActivity (also opened by its intent) groups the photos by month; a tap
 * selects one into the strip and the menu's delete takes it off the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void videosPageListsVideosAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permissions; AlbumTest grants the media permissions instead.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File album = FilePathUtils.getDcimAlbumDir(app);
        List<String> saved = Arrays.asList("VID_20261216_100000.mp4", "VID_20261216_100100.mp4");
        for (String name : saved) {
            // Copies one sample clip under each saved name; Files.copy throws if a file by that
            // name is already in the album.
            Files.copy(new File("stubs/backend/data/sample.mp4").toPath(), new File(album, name).toPath());
        }
        // Registers the media index under the MediaStore authority, so queries the pages make
        // through the content resolver reach it.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);

        HomeReleaseActivity pages = Robolectric.buildActivity(HomeReleaseActivity.class, new Intent(app, HomeReleaseActivity.class)).setup().get();
        VideoListFragment videos = pages.firstPage;
        List<String> shown = new ArrayList<>();
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
        // posted results are delivered; shown is rebuilt each round so a partial list is not
        // counted twice.
        for (int tries = 0; tries < 100 && shown.size() < saved.size(); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (Object video : videos.videos) {
                shown.add(((VideoInfo) video).title);
            }
        }
        // Sorting makes the check independent of the page's order; saved is already in name order,
        // because the names differ only in the time part.
        shown.sort(null);
        assertEquals("the Videos page lists the saved videos", saved, shown);

        RecyclerView grid = videos.videoList;
        // The title at position 1 is read before the tap, so the viewer check compares against the
        // row actually tapped.
        String tapped = ((VideoInfo) videos.videos.get(1)).title;
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_select_video_main).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap on a video opens the video pages", next);
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        VideoListActivity viewer = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        // The viewer must open on the tapped index, 1, and that index must resolve to the tapped
        // file name.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(tapped, new File(viewer.videoPaths.get(viewer.currentIndex)).getName());

        View first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select_video_main);
        // The long press starts selection; after idling, the plain tap on the same cell selects it
        // instead of opening the viewer.
        first.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select_video_main).performClick();
        pages.findViewById(R.id.rl_del).performClick();
        // The bin does not delete the file itself; it sends an IntentSender request, and code
        // 10003 marks it as the video deletion.
        assertEquals(10003, shadowOf(pages).getLastIntentSenderRequest().requestCode);
        // Takes the place of the user's agreement; the names it returns are what the asserts below
        // expect the page to drop.
        List<String> deleted = MediaIndex.confirmDelete(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers the result for request 10003, after which the page's list is read again.
        pages.onActivityResult(10003, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = new ArrayList<>();
        for (Object video : videos.videos) {
            left.add(((VideoInfo) video).title);
        }
        assertEquals(1, deleted.size());
        // The expected list is saved minus whatever was deleted, so the test does not fix which of
        // the two videos was removed.
        assertEquals("the page lists what is left", saved.stream().filter(name -> !deleted.contains(name)).collect(java.util.stream.Collectors.toList()), left);
    }

    @Test
    public void photosPageListsPhotosOpensOneAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        List<String> saved = savePhotos(app);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);

        HomeReleaseActivity pages = Robolectric.buildActivity(HomeReleaseActivity.class, new Intent(app, HomeReleaseActivity.class)).setup().get();
        ((ViewGroup) pages.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        PhotoListFragment photos = pages.secondPage;
        List<String> shown = new ArrayList<>();
        // Unlike the videos loop, the result is not sorted afterwards, so the page must list the
        // photos in name order.
        for (int tries = 0; tries < 100 && shown.size() < saved.size(); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = names(photos.photoItems);
        }
        assertEquals("the Photos page lists the saved photos", saved, shown);

        RecyclerView grid = photos.photoRecycler;
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_select_image_main).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap on a photo opens the viewer", next);
        assertEquals(LookImageActivity.class.getName(), next.getComponent().getClassName());
        LookImageActivity viewer = Robolectric.buildActivity(LookImageActivity.class, next).setup().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // The viewer's item at its current page must be the second saved photo.
        assertEquals(saved.get(1), new File(((PhotoItem) viewer.items.get(viewer.viewPager.getCurrentItem())).path).getName());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select_image_main).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select_image_main).performClick();
        // Photo deletion starts from the fragment's deleteLayout rather than the activity's rl_del
        // view, and it uses request code 10002.
        photos.deleteLayout.performClick();
        assertEquals(10002, shadowOf(pages).getLastIntentSenderRequest().requestCode);
        List<String> deleted = MediaIndex.confirmDelete(app);
        pages.onActivityResult(10002, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 was long pressed and then tapped, so exactly the first saved photo is removed
        // and only the second remains.
        assertEquals(Arrays.asList(saved.get(0)), deleted);
        assertEquals("the page lists what is left", saved.subList(1, 2), names(photos.photoItems));
    }

    @Test
    public void photoBrowserListsSelectsAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        List<String> saved = savePhotos(app);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);

        PhotoActivity browser = Robolectric.buildActivity(PhotoActivity.class, new Intent(app, PhotoActivity.class)).setup().get();
        List<String> shown = new ArrayList<>();
        for (int tries = 0; tries < 100 && shown.size() < saved.size(); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // photoItems can still be null on early rounds, and then counts as an empty list.
            List<PhotoItem> items = browser.monthAdapter.sectionAdapter.photoItems;
            shown = items == null ? new ArrayList<>() : names(items);
        }
        shown.sort(null);
        assertEquals("the month grid lists the saved photos", saved, shown);

        RecyclerView grid = browser.monthAdapter.recyclerView;
        // The click goes to grid position 1 while the expected name is item 0 of the section's
        // photos; the assert below depends on that pairing.
        String tapped = new File(browser.monthAdapter.sectionAdapter.photoItems.get(0).path).getName();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the tapped photo is selected into the strip", Arrays.asList(tapped), names(browser.items));

        assertTrue("the menu offers delete", browser.deleteItem.isVisible());
        // Clicks the menu item through the shadow, which runs the activity's menu handling without
        // showing a menu.
        shadowOf(browser).clickMenuItem(R.id.delete);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = names(browser.monthAdapter.sectionAdapter.photoItems);
        assertEquals(1, left.size());
        // Expected is saved without the tapped name; the size check above ensures exactly one
        // photo is left.
        assertEquals("the grid keeps the other photo", saved.stream().filter(name -> !name.equals(tapped)).collect(java.util.stream.Collectors.toList()), left);
    }

    /**
     * Writes two solid-colour 8 by 8 JPEGs at quality 90 into the DCIM album and returns their
     * names in sorted order, which the photo tests compare against directly.
     */
    private static List<String> savePhotos(Application app) throws IOException {
        File album = FilePathUtils.getDcimAlbumDir(app);
        List<String> saved = Arrays.asList("IMG_20261216_100000.jpg", "IMG_20261216_100100.jpg");
        for (String name : saved) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC);
            try (OutputStream out = new FileOutputStream(new File(album, name))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return saved;
    }

    /**
     * Keeps only the file name of each item so the results compare with the saved names whatever
     * the album directory is.
     */
    private static List<String> names(List<PhotoItem> items) {
        List<String> names = new ArrayList<>();
        for (PhotoItem item : items) {
            names.add(new File(item.path).getName());
        }
        return names;
    }
}
