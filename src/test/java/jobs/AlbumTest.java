/*
 * Follows the path from the home screen to the photo viewer, with a media provider defined in this
 * file. The nested MediaIndex answers only image queries and lists the DCIM album directory, so
 * the JPEGs the test writes show up as rows. Any other URI gets an empty cursor, and writes are
 * refused. The test writes the photos, registers the provider, opens the home activity by class
 * name and follows each recorded intent with open. It polls the gallery's adapter until both
 * photos are listed, taps the cell of the second one, then checks the viewer's page and counter.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.ui.GalleryActivity;
import com.velronor.moudle.photo.ui.GalleryPreviewActivity;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.AppProcess;
import start.Backend;

/**
 * The app has saved two photos in its DCIM album. From the home screen the user opens the album
 * (the device tab); its Photos tab lists both, and a tap on one opens the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** The phone's media index: one row per JPEG in the app's album directory. */
    public static class MediaIndex extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns, and each row below is built in that
            // same column order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the external images URI gets rows; a query for videos or any other URI gets an
            // empty result with the requested columns.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            File[] files = FilePathUtils.getDcimAlbumDir(getContext()).listFiles();
            // Sorting by path gives stable ids: of the two test photos, the earlier name gets _id
            // 1 and the later one _id 2.
            Arrays.sort(files);
            int id = 1;
            for (File file : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Fills each requested column by its name; an unknown column gets 0, so every
                    // row matches the projection's width.
                    switch (projection[i]) {
                        case "_id": row[i] = id; break;
                        case "_display_name": row[i] = file.getName(); break;
                        case "_data": row[i] = file.getAbsolutePath(); break;
                        // relative_path is the album's relative path with a trailing slash.
                        case "relative_path": row[i] = FilePathUtils.getDcimRelativePath() + "/"; break;
                        // Timestamps are in seconds: the lastModified milliseconds divided by
                        // 1000.
                        case "date_added": case "date_modified": row[i] = file.lastModified() / 1000; break;
                        // Width and height are fixed at 8, the size of the bitmaps the test
                        // writes.
                        case "width": case "height": row[i] = 8; break;
                        case "_size": row[i] = file.length(); break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
                id++;
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as JPEG, including those the query answers with an empty result.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only answers reads; insert, delete and update all throw
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void albumListsSavedPhotosAndOpensViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the media permissions, not the storage permissions AlbumPagesTest grants.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File album = FilePathUtils.getDcimAlbumDir(app);
        List<String> saved = Arrays.asList("IMG_20261216_100000.jpg", "IMG_20261216_100100.jpg");
        for (String name : saved) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC);
            try (OutputStream out = new FileOutputStream(new File(album, name))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);

        // The home activity is loaded by name through reflection, so this file needs no
        // compile-time reference to its class.
        Activity home = open(new Intent(app, Class.forName("com.velronor.pro.activity.HomeProActivity")));
        // After the tap on the device tab, the album's start is read back from Robolectric's
        // record of started activities.
        home.findViewById(com.calvetec.hohempro.R.id.id_tab_device_entrance).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the device tab opens the album", next);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());

        GalleryActivity gallery = (GalleryActivity) open(next);
        // The Photos tab is found by its visible text, searched depth first through the selector
        // view.
        View photosTab = find(gallery.galleryFragment.selectorView, "Photos");
        assertNotNull("the album offers a Photos tab", photosTab);
        photosTab.performClick();
        RecyclerView grid = gallery.galleryFragment.recyclerView;
        List<String> shown = new ArrayList<>();
        // The adapter's list mixes GalleryItem rows with other rows, so only GalleryItems are
        // counted; the loop gives up after 100 rounds of 50 ms.
        for (int tries = 0; tries < 100 && shown.size() < saved.size(); tries++) {
            Thread.sleep(50);
            idle();
            shown.clear();
            for (Object row : gallery.galleryFragment.adapter.list) {
                if (row instanceof GalleryItem) {
                    shown.add(((GalleryItem) row).name);
                }
            }
        }
        shown.sort(null);
        assertEquals("the album lists the saved photos", saved, shown);

        // The user taps the second saved photo; the viewer opens on that photo.
        String tapped = saved.get(1);
        int position = -1;
        // Finds the tapped photo's adapter position by its name and stops at the first match.
        for (int i = 0; i < grid.getAdapter().getItemCount() && position < 0; i++) {
            Object row = gallery.galleryFragment.adapter.list.get(i);
            if (row instanceof GalleryItem && tapped.equals(((GalleryItem) row).name)) {
                position = i;
            }
        }
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("the photo's cell is on screen", cell);
        // isShown also checks the visibility of every ancestor, so a cell inside a hidden tab
        // fails here.
        assertTrue(cell.itemView.isShown());
        cell.itemView.performClick();
        idle();
        Intent next2 = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap on a photo opens the viewer", next2);
        assertEquals(GalleryPreviewActivity.class.getName(), next2.getComponent().getClassName());
        GalleryPreviewActivity viewer = (GalleryPreviewActivity) open(next2);
        int page = viewer.viewPager.getCurrentItem();
        assertEquals("the viewer shows the tapped photo", tapped, ((GalleryItem) viewer.items.get(page)).name);
        // The counter is one-based: page 1 of the two photos reads as 2 / 2.
        assertEquals((page + 1) + " / 2", viewer.counterView.getText().toString());
    }

    /**
     * Builds the activity named by the intent's component, takes it through setup to the resumed
     * state, then idles so its posted work runs.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null when none matches.
     */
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
}
