/*
 * Writes one 8×8 JPEG into the DCIM album, registers MediaIndex for the MediaStore authority, runs
 * the home activity and discards what it launched, then fills the cache entries for a one-slot
 * template before building the gallery. The photo is picked on the Photos tab, and the intent that
 * Next records builds the editor. The test then checks that the editor's single item is the
 * original file and that the draft video directory holds nothing.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.baselib.utils.SharedObjectCache;
import com.velronor.moudle.photo.ui.GalleryActivity;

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
import java.util.Arrays;

import start.AppProcess;
import start.Backend;

/**
 * The template album (started as in TemplatePickTest, its one slot in the cache) on its Photos
 * tab: a photo fills the slot (the slot's length rule holds for videos only) and Next hands it to
 * the editor as it is. The album converts only videos past 1080p or 30 fps; no file is made.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePhotoTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void pickedPhotoReachesTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File photo = new File(FilePathUtils.getDcimAlbumDir(app), "IMG_20261216_100000.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registered before any activity starts, so the album's MediaStore queries are answered by
        // MediaIndex.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        Robolectric.buildActivity(Class.forName("com.velronor.pro.activity.HomeProActivity").asSubclass(android.app.Activity.class)).setup();
        TemplatePickTest.idle();
        // Each call removes one recorded intent; the empty loop drains the queue so the later read
        // sees only the editor's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started is not this job's
        }
        // Put after the home screen ran and before the gallery is built; the 1 under KEY4 and the
        // single 1.0f under KEY8 match the one pick that Next(1/1) counts.
        SharedObjectCache.put(true, "KEY3");
        SharedObjectCache.put(1, "KEY4");
        SharedObjectCache.put(photo.getPath(), "KEY7");
        SharedObjectCache.put(Arrays.asList(1.0f), "KEY8");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)).setup().get();
        AlbumVideosTest.find(gallery.galleryFragment.selectorView, "Photos").performClick();
        TemplatePickTest.cell(gallery, photo.getName()).performClick();
        assertEquals("Next(1/1)", gallery.galleryFragment.okButton.getText().toString());

        gallery.galleryFragment.okButton.performClick();
        TemplatePickTest.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the pick goes on to the editor", next);
        ActivityEditVideo editor = Robolectric.buildActivity(ActivityEditVideo.class, next).setup().get();
        assertEquals(1, editor.templateItems.size());
        assertEquals(photo.getPath(), editor.templateItems.get(0).source);
        // list() returns null when the directory does not exist, so both null and an empty array
        // pass; the message prints the names of any file that was made.
        String[] made = FilePathUtils.getDraftVideoDir(app).list();
        assertTrue(Arrays.toString(made), made == null || made.length == 0);
    }
}
