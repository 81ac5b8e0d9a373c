package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import adapter.AddButtonHolder;
import app.camera2.TimeLapseDelayDialog;
import app.util.AppUtil;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Moving time-lapse from the camera screen, with the gimbal connected from home: Time-lapse, the
 * shutter, and in the setup "+" stores the gimbal's position as a key point; the user turns the
 * handle and stores a second one, picks one minute and starts. The gimbal confirms the run (0x91
 * {101}), the camera records while the gimbal moves from the first key point to the second, and
 * the file lands in the store and the album.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMovingTimelapseTest {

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
    public void movingTimeLapseRunsThroughKeyPointsIntoAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        // The user has had the beginner guide on an earlier camera start (it takes the gimbal's reports).
        AppUtil.setBooleanPref(app, "isBeginnerTutorialFirstTime", false);
        CameraShootTest shoot = new CameraShootTest();
        CameraActivity camera = CameraInceptionTest.cameraWithGimbal(shoot, gimbal, link);
        CameraShootTest.choosePattern(camera, R.string.time_lapse);
        camera.bottomView.operationButton.performClick();
        CameraShootTest.frames();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the shutter opens the time-lapse setup", shown instanceof TimeLapseDelayDialog);
        TimeLapseDelayDialog setup = (TimeLapseDelayDialog) shown;

        int[] first = gimbal.position();
        addKeyPoint(setup, link, 1);
        // The user turns the handle, which takes a moment: "+" takes no second tap within 1.2 s
        // (on the phone's wall clock).
        gimbal.turnHandle(30);
        waitFor(link, () -> false, 3);
        Thread.sleep(1300);
        int[] second = gimbal.position();
        addKeyPoint(setup, link, 2);
        setup.durationPicker.setSelectedPosition(1);
        CameraShootTest.frames();
        assertEquals("one minute picked", 60000L, setup.durationMs);

        setup.findViewById(R.id.tv_normal_time_start_record).performClick();
        // The gimbal readies the run at the first key point and confirms it (0x91 {101}); the
        // camera counts down, sets the gimbal going (103) and records.
        assertTrue("the camera records the moving time-lapse", waitFor(link,
                () -> camera.patternType == PatternType.TIME_LAPSE_MOVING && camera.getCameraPresenter().isRecording(), 100));
        assertTrue("the gimbal runs", waitFor(link, gimbal::isRunningTimelapse, 10));
        assertArrayEquals("the gimbal starts from the first key point", first, gimbal.position());
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);

        // The run's minute on the app's clock: the gimbal reaches the second key point and ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue("the gimbal still runs before the minute is up", waitFor(link, gimbal::isRunningTimelapse, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the gimbal ends the run at the minute", waitFor(link, () -> !gimbal.isRunningTimelapse(), 5));
        assertArrayEquals("the gimbal stopped at the second key point", second, gimbal.position());
        // The user stops the recording (the gimbal's end report resets the screen's time bar).
        camera.bottomView.operationButton.performClick();
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues video = CameraShootTest.MediaStoreIndex.rows.get(0);
        String name = video.getAsString("_display_name");
        assertEquals("the recording is in the store", new File(output).getName(), name);
        assertEquals("the album lists the moving time-lapse", List.of(name), shoot.albumList("Videos"));
    }

    /** Taps the setup's "+" and waits for the gimbal's report of key point n. */
    private static void addKeyPoint(TimeLapseDelayDialog setup, GimbalLink link, int n) throws InterruptedException {
        CameraShootTest.frames();
        int add = setup.trackAdapter.getItemCount() - 1;
        AddButtonHolder plus = (AddButtonHolder) setup.trackList.findViewHolderForAdapterPosition(add);
        plus.addIcon.performClick();
        assertTrue("the setup lists key point " + n + " with its picture",
                waitFor(link, () -> setup.trackItems.size() == n && setup.remainingShots == n, 30));
    }

    /** Runs the gimbal link and the main looper a tenth of a second a round until the condition holds. */
    private static boolean waitFor(GimbalLink link, java.util.function.BooleanSupplier condition, int rounds)
            throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            link.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }
}
