/*
 * Makes a real first frame for the recorded video with an external ffmpeg process and registers it
 * with Robolectric's media shadow. It then builds the compose screen straight from an intent and
 * polls until the thumbnail and both tag groups have filled from the back end. Each polling round
 * sleeps on the test thread and drains the main looper, because the tags and thumbnail arrive
 * asynchronously. texts() flattens a tag container into its TextViews' strings in layout order,
 * and the assertions compare these as ordered lists. Last, the thumbnail's click intent is built
 * into the preview activity, and its videoPath is checked against the shipped asset.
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
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.LookVideoActivity;
import com.calvetec.hohempro.activity.ReleaseActivity;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.AppProcess;
import start.Backend;

/**
 * Compose a post (nothing in the app opens ReleaseActivity, so it starts by its intent with a
 * recorded video): the screen shows the video's thumbnail and the back end's categories and
 * product types as tags; a tap on the thumbnail opens the video preview, which plays the guide
 * video the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposePostTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void composeShowsThumbnailAndTagsAndOpensPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Files.copy throws FileAlreadyExistsException if the target already exists, so the video
        // file must not already be present in the files directory.
        File video = new File(app.getFilesDir(), "VID_20261216_100000.mp4");
        Files.copy(new File("stubs/backend/data/sample.mp4").toPath(), video.toPath());
        // The platform's decoder is the host's part: ffmpeg decodes the first frame for it.
        File frame = new File(app.getCacheDir(), "frame.png");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-frames:v", "1", frame.getPath())
                .inheritIO().start();
        // A non-zero exit fails the test here, before the frame file is read. ProcessBuilder finds
        // "ffmpeg" on the host's PATH, and start() throws IOException if it is missing.
        assertEquals(0, ffmpeg.waitFor());
        byte[] png = Files.readAllBytes(frame.toPath());
        Bitmap first = BitmapFactory.decodeByteArray(png, 0, png.length);
        // (Robolectric answers getFrameAtTime() with the frame at 1 µs.)
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, first);

        ReleaseActivity compose = Robolectric.buildActivity(ReleaseActivity.class,
                new Intent(app, ReleaseActivity.class).putExtra("videoPath", video.getPath())).setup().get();
        List<String> categories = new ArrayList<>();
        List<String> types = new ArrayList<>();
        // Runs up to 100 rounds of 50 ms, about 5 s in all, until there are at least 3 types, at
        // least 5 categories and a thumbnail. If time runs out, the loop just ends and the
        // assertions below report what is missing.
        for (int tries = 0; tries < 100 && (types.size() < 3 || categories.size() < 5 || compose.videoThumb.getDrawable() == null); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            categories = texts(compose.categoryTags);
            types = texts(compose.typeTags);
        }
        // Only a BitmapDrawable whose bitmap is 160 pixels wide passes, so any other drawable, or
        // a bitmap of another width, fails.
        assertTrue("the thumbnail shows the video's first frame",
                compose.videoThumb.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) compose.videoThumb.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(Arrays.asList("Travel", "Vlog", "Time-lapse", "Sports", "Food"), categories);
        assertEquals(Arrays.asList("Phone Gimbal S1", "Phone Gimbal S2 Pro", "Camera Gimbal C1"), types);

        compose.findViewById(R.id.videoThumb).performClick();
        // getNextStartedActivity removes the started intent from the queue; null means the click
        // started nothing.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap on the thumbnail opens the preview", next);
        assertEquals(LookVideoActivity.class.getName(), next.getComponent().getClassName());
        LookVideoActivity preview = Robolectric.buildActivity(LookVideoActivity.class, next).setup().get();
        // The played file is matched to the asset only by file name and byte length.
        File played = new File(preview.videoPath);
        assertEquals("guide_video_joy_ch.mp4", played.getName());
        assertEquals("the preview plays the shipped guide video", new File("src/main/assets/guide_video_joy_ch.mp4").length(), played.length());
    }

    /**
     * Walks the tree depth-first. A TextView adds its text, a ViewGroup adds its children's texts
     * in child order, and any other view adds nothing. For example, a group holding TextView
     * "Travel" and then a group holding "Vlog" yields [Travel, Vlog].
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
