package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;
import com.calvetec.hohempro.baselib.utils.SharedObjectCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.mediapicker.CutVideoState;
import start.AppProcess;

/**
 * The editor opens with one clip of a one-second slot (nothing in the app opens it: started by its
 * intent, the clips in the cache the editor reads). The cut screen for that slot (also opened by
 * its intent) shows the clip's frames; the user drags the strip halfway and confirms; the editor's
 * slot now keeps the clip from 0.5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoTrimTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void cutScreenTrimsTheEditorsClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getFilesDir(), "VID_20261216_100000.mp4");
        Files.copy(new File("stubs/backend/data/sample.mp4").toPath(), clip.toPath());
        // The platform's media reader is the host's part: the clip's length and size, and a frame
        // at each time the cut screen asks for.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 9, "2000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 18, "160");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 19, "90");
        for (long time = 0; time < 2000000; time += 285000) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), time, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        }

        SharedObjectCache.put(Collections.singletonList(clip.getPath()), "KEY1");
        SharedObjectCache.put(Collections.singletonList(1.0f), "KEY9");
        ActivityEditVideo editor = Robolectric.buildActivity(ActivityEditVideo.class,
                new Intent(app, ActivityEditVideo.class)).setup().get();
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
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the strip shows the clip's frames between its ends", 8 + 2, cut.trackLayout.getChildCount());

        cut.timelineScroll.scrollTo(cut.progressMax / 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        cut.cutButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cut.isFinishing());
        assertEquals("the slot keeps the clip from the chosen start", 500, editor.templateItems.get(0).value);
        assertTrue(editor.hasUnsavedChanges);
    }
}
