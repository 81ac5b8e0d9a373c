/*
 * Drives a time-lapse recording end to end through CameraShootTest's helpers. It opens the camera,
 * chooses the time-lapse pattern and opens the setup dialog with the shutter. It then picks the
 * interval at index 3, starts the recording and stops it with a second shutter tap. The picked
 * value is checked at three points: in the dialog, in CameraDefaults.lapseInterval and as the
 * recorder's capture rate. CameraShootTest.MediaStoreIndex.rows is static state shared with other
 * tests, so it is cleared after each test, and the album check waits until the store row is no
 * longer pending.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;

import com.calvetec.camera2.camera.CameraDefaults;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import app.camera2.TimeLapseDelayDialog;
import start.AppProcess;
import start.Backend;

/**
 * Time-lapse from the camera screen opened from home: the user picks Time-lapse, taps the shutter,
 * picks a shutter interval in the setup and starts; after the countdown the recording runs with
 * that interval (the recorder takes one frame each interval), a second tap stops it, and the album
 * lists the file once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraSlowMotionTest.RateRecorder.class)
public class CameraTimelapsePanoramaTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        // rows is static and outlives the test, so it is emptied here; otherwise the next test's
        // size and index-0 checks would see this test's video.
        CameraShootTest.MediaStoreIndex.rows.clear();
        AppProcess.end();
    }

    @Test
    public void timeLapseWithPickedIntervalRecordsIntoAlbum() throws Exception {
        CameraShootTest shoot = new CameraShootTest();
        CameraActivity camera = shoot.openCamera();
        // The picker is filled once it has its width.
        CameraShootTest.frames();
        CameraShootTest.frames();
        CameraShootTest.choosePattern(camera, R.string.time_lapse);
        assertEquals(PatternType.TIME_LAPSE, camera.patternType);

        camera.bottomView.operationButton.performClick();
        CameraShootTest.frames();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the shutter opens the time-lapse setup", shown instanceof TimeLapseDelayDialog);
        TimeLapseDelayDialog setup = (TimeLapseDelayDialog) shown;
        // The user scrolls the shutter interval picker to its fourth entry.
        setup.shutterPicker.setSelectedPosition(3);
        CameraShootTest.frames();
        // Read from the dialog's own list at the same index 3, so the expected value follows
        // whatever intervals the dialog offers.
        long interval = setup.shutterIntervals.get(3).getValue();
        assertEquals("the picked interval is the setup's", interval, setup.tiltAngle);

        setup.findViewById(R.id.tv_normal_time_start_record).performClick();
        // The three second countdown, then the recording.
        for (int i = 0; i < 8; i++) {
            CameraShootTest.frames();
        }
        CameraShootTest.waitFor(() -> camera.getCameraPresenter().isRecording());
        assertEquals("the recording runs with the picked interval", interval, CameraDefaults.lapseInterval);
        // The capture rate in frames per second is 1000 divided by the interval in milliseconds;
        // an interval of 2000 would give 0.5.
        assertEquals("the recorder takes one frame each picked interval", 1000.0 / interval,
                CameraSlowMotionTest.RateRecorder.of(camera.getCameraPresenter().mediaRecorder), 0.0001);
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        // Puts a real video at the recorder's output path so that stopping has a file to store and
        // name.
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        CameraShootTest.frames();

        camera.bottomView.operationButton.performClick();
        // Waits until the first row is both present and has is_pending 0, meaning the insert has
        // been published and not just started.
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues video = CameraShootTest.MediaStoreIndex.rows.get(0);
        String name = video.getAsString("_display_name");
        assertEquals("the recording is in the store", new File(output).getName(), name);
        CameraShootTest.frames();
        // After one more frame there is still exactly one row, so stopping did not insert the
        // video twice.
        assertEquals("one recording in the store", 1, CameraShootTest.MediaStoreIndex.rows.size());
        assertFalse("the recorder stopped", camera.getCameraPresenter().isRecording());
        List<String> album = shoot.albumList("Videos");
        assertEquals("the album lists the time-lapse once", List.of(name), album);
    }
}
