/*
 * Prepares two real videos in the DCIM album, one copied from the back end's sample and one
 * generated at 60 fps by the host's ffmpeg, and registers their metadata with the shadow media
 * reader. The home activity runs before the template album is opened by intent. After both picks,
 * Next raises a confirm dialog, and the test polls for the editor's intent before checking the
 * second slot with ffprobe. cell and idle are package-visible, and TemplatePhotoTest calls them as
 * well.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import start.AppProcess;
import start.Backend;

/**
 * The album in template mode (nothing in the app opens it: started by its intent, with the
 * template's two one-second slots in the cache the album reads). The user picks two videos, the
 * second one at 60 fps; Next asks to convert it, ffmpeg turns it into 1080p at 30 fps, and the
 * editor opens with the first video and the converted one in its slots.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePickTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void pickedVideosReachTheEditorConverted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File album = FilePathUtils.getDcimAlbumDir(app);
        File first = new File(album, "VID_20261216_100000.mp4");
        File fast = new File(album, "VID_20261216_100100.mp4");
        Files.copy(new File("stubs/backend/data/sample.mp4").toPath(), first.toPath());
        // lavfi's testsrc renders a 320×180 pattern at 60 fps for one second, so no input file is
        // needed; the exit code must be 0 before anything reads the file.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x180:rate=60",
                "-t", "1", "-pix_fmt", "yuv420p", fast.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        // The platform's media reader is the host's part: width, height, frame count, length.
        metadata(first, "160", "90", "30", "2000");
        metadata(fast, "320", "180", "60", "1000");
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);

        // The app runs (its home screen reads what the user has granted) before the template
        // album opens.
        Robolectric.buildActivity(Class.forName("com.velronor.pro.activity.HomeProActivity").asSubclass(android.app.Activity.class)).setup();
        idle();
        // Each call removes one recorded intent; draining here keeps the editor's intent the first
        // one read later.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started is not this job's
        }
        // The album reads these at setup, so they go in before the gallery is built; the 2 under
        // KEY4 and the two lengths under KEY8 agree with the two picks that Next(2/2) counts.
        SharedObjectCache.put(true, "KEY3");
        SharedObjectCache.put(2, "KEY4");
        SharedObjectCache.put(first.getPath(), "KEY7");
        SharedObjectCache.put(Arrays.asList(1.0f, 1.0f), "KEY8");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)).setup().get();
        cell(gallery, first.getName()).performClick();
        cell(gallery, fast.getName()).performClick();
        assertEquals("Next(2/2)", gallery.galleryFragment.okButton.getText().toString());

        gallery.galleryFragment.okButton.performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(com.calvetec.hohempro.R.id.tv_submit).performClick();
        Intent next = null;
        // Up to 1200 rounds of 50 ms sleep plus an idle, about one minute, leaving time for the
        // conversion to finish before the editor's intent appears.
        for (int tries = 0; tries < 1200 && next == null; tries++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the picks go on to the editor", next);
        assertEquals(ActivityEditVideo.class.getName(), next.getComponent().getClassName());
        ActivityEditVideo editor = Robolectric.buildActivity(ActivityEditVideo.class, next).setup().get();
        assertEquals(2, editor.templateItems.size());
        assertEquals(first.getPath(), editor.templateItems.get(0).source);
        String converted = editor.templateItems.get(1).source;
        // Only the suffix, the source's name with the tmp_gent_trans_ prefix, is checked; the
        // directory is left to the app.
        assertTrue(converted, converted.endsWith("tmp_gent_trans_VID_20261216_100100.mp4"));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,r_frame_rate", "-of", "csv=p=0", converted).start();
        // ffprobe prints the first video stream's width, height and frame rate as one CSV line:
        // 1920,1080,30/1 means the 320×180 60 fps source was scaled up to 1080p and brought down
        // to 30 fps.
        assertEquals("1920,1080,30/1", new String(probe.getInputStream().readAllBytes()).trim());
        assertEquals(Arrays.asList(1.0f, 1.0f), editor.clipDurations);
    }

    /**
     * The shadow retriever returns these strings for this exact path under four keys, so the album
     * sees these values and not what the real file holds.
     */
    private static void metadata(File video, String width, String height, String frames, String millis) {
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), 18, width);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), 19, height);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), 32, frames);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), 9, millis);
    }

    static View cell(GalleryActivity gallery, String name) throws InterruptedException {
        // Each round sleeps 50 ms and idles; rows that are not GalleryItem are skipped, the first
        // exact name match wins, and its view holder is looked up at that same adapter position.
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

    /**
     * Runs only the tasks already due on the main looper, without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
