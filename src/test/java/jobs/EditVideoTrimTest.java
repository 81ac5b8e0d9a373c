package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.baselib.utils.SharedObjectCache;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.ui.GalleryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import app.mediapicker.CutVideoState;
import start.AppProcess;
import start.Backend;

/**
 * The album in template mode hands a two-second clip for a one-second slot to the editor. The cut
 * screen for that slot (nothing opens it: by its intent) shows the clip's frames; the user drags
 * the strip halfway and confirms; the editor's slot now keeps the clip from 0.5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoTrimTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void cutScreenTrimsTheEditorsClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File clip = new File(FilePathUtils.getDcimAlbumDir(app), "VID_20261216_100000.mp4");
        Files.copy(new File("stubs/backend/data/sample.mp4").toPath(), clip.toPath());
        // The platform's media reader is the host's part: the clip's length, size and frame count,
        // and a frame at each time the cut screen asks for.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 9, "2000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 18, "160");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 19, "90");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 32, "30");
        for (long time = 0; time < 2000000; time += 285000) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), time, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        }

        // The app runs; the album in template mode (by its intent: nothing opens it) takes the clip
        // into the template's one slot, and Next hands it to the editor.
        Robolectric.buildActivity(Class.forName("com.velronor.pro.activity.HomeProActivity").asSubclass(Activity.class)).setup();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started is not this job's
        }
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        SharedObjectCache.put(true, "KEY3");
        SharedObjectCache.put(1, "KEY4");
        SharedObjectCache.put(clip.getPath(), "KEY7");
        SharedObjectCache.put(Collections.singletonList(1.0f), "KEY8");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)).setup().get();
        cell(gallery, clip.getName()).performClick();
        gallery.galleryFragment.okButton.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityEditVideo.class.getName(), next.getComponent().getClassName());
        ActivityEditVideo editor = Robolectric.buildActivity(ActivityEditVideo.class, next).setup().get();
        assertFalse("the editor opens with its clip", editor.isFinishing());
        assertEquals(clip.getPath(), editor.templateItems.get(0).source);

        CutVideoState slot = new CutVideoState(0);
        slot.path = clip.getPath();
        slot.tag = editor.templateItems.get(0).tag;
        SharedObjectCache.put(slot, "KEY2");
        SharedObjectCache.put(1000, "KEY2_1");
        ActivityCutVideo cut = Robolectric.buildActivity(ActivityCutVideo.class,
                new Intent(app, ActivityCutVideo.class)).setup().get();
        for (int tries = 0; tries < 100 && cut.progressMax <= 0; tries++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("the strip shows the clip's frames between its ends", 8 + 2, cut.trackLayout.getChildCount());

        cut.timelineScroll.scrollTo(cut.progressMax / 2, 0);
        idle();
        cut.cutButton.performClick();
        idle();
        assertTrue(cut.isFinishing());
        assertEquals("the slot keeps the clip from the chosen start", 500, editor.templateItems.get(0).value);
        assertTrue(editor.hasUnsavedChanges);
    }

    private static View cell(GalleryActivity gallery, String name) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(50);
            idle();
            List<?> rows = gallery.galleryFragment.adapter.list;
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) instanceof GalleryItem && name.equals(((GalleryItem) rows.get(i)).name)) {
                    return gallery.galleryFragment.recyclerView.findViewHolderForAdapterPosition(i).itemView;
                }
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
