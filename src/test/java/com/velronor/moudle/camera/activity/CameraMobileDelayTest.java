package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera2.TimeLapseDialog;
import app.util.AppUtil;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Moment → Mobile delay with the gimbal connected from home: the preset's setup (one minute picked with "-")
 * starts the gimbal's delay mode (0x91 {99}) and asks it to ready the run (0x91 101); the gimbal's
 * {101} starts the countdown, whose end sets the run going (103) while the camera records; the
 * gimbal's end of the run ({102}) ends the clip, which plays back, and Save puts it into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMobileDelayTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        CameraShootTest.MediaStoreIndex.rows.clear();
        AppProcess.end();
    }

    @Test
    public void mobileDelayRunsOnGimbalAndSavesIntoAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        // The user has had the beginner guide (it takes the gimbal's reports).
        AppUtil.setBooleanPref(app, "isBeginnerTutorialFirstTime", false);
        CameraShootTest shoot = new CameraShootTest();
        CameraActivity camera = CameraInceptionTest.cameraWithGimbal(shoot, gimbal, link);
        CameraShootTest.choosePattern(camera, R.string.moment);
        CameraModesTest.startPreset(camera, PatternType.MOBILE_DELAY);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the preset opens its setup", shown instanceof TimeLapseDialog);
        TimeLapseDialog setup = (TimeLapseDialog) shown;
        assertTrue("the angle picker scrolls sideways", setup.angleView.getLayoutManager().canScrollHorizontally());
        assertTrue("the interval picker scrolls sideways", setup.secondView.getLayoutManager().canScrollHorizontally());
        // The pickers start at 180° and 15 minutes; "+" and "-" step them.
        tapAndDraw(setup, R.id.rl_add_angle);
        assertEquals("the angle's + picks 270°", 270, setup.angle);
        tapAndDraw(setup, R.id.rl_subtraction_angle);
        tapAndDraw(setup, R.id.rl_subtraction_time);
        tapAndDraw(setup, R.id.rl_subtraction_time);
        assertEquals("one minute picked", 60, setup.duration);

        setup.findViewById(R.id.tv_start_record).performClick();
        assertTrue("the gimbal runs the delay while the camera records", waitFor(link,
                () -> gimbal.isRunningTimelapse() && camera.getCameraPresenter().isRecording(), 100));
        // The phone's recorder writes the clip (Robolectric's writes none), and its retriever reads it.
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addFrame(output, 1, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));

        // The run's minute on the app's clock; the gimbal reports its end and the clip ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue("the clip plays back once the gimbal ends the run", waitFor(link,
                () -> camera.momentPlayView.momentDialog != null && camera.momentPlayView.momentDialog.isShowing(), 100));
        assertTrue("the gimbal ended the run", !gimbal.isRunningTimelapse());
        CameraMomentTest.tap(camera.momentPlayView.momentDialog, R.id.tv_landscape_save_video, R.id.tv_portrait_save_video);
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues video = CameraShootTest.MediaStoreIndex.rows.get(0);
        assertTrue("the clip is in the store", CameraShootTest.MediaStoreIndex.fileOf(video).length() > 0);
        assertEquals("the album lists the clip", List.of(video.getAsString("_display_name")), shoot.albumList("Videos"));
    }

    private static void tapAndDraw(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        CameraShootTest.frames();
    }

    /** Runs the gimbal link and the main looper a tenth of a second a round until the condition holds. */
    private static boolean waitFor(GimbalLink link, BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            link.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }
}
