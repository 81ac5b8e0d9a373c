/*
 * Records a Hitchcock clip with the CameraMomentTest helpers, then taps retake in the playback
 * dialog's visible layout. It checks that the preset stays MOMENT_HITCHCOCK, the zoom dialog shows
 * again and the store index stays empty, then records a second clip from that same dialog and
 * saves it.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.camera2.MomentPlayDialog;
import start.AppProcess;
import start.Backend;

/**
 * A played-back Hitchcock clip retaken: the zoom dialog opens again and nothing is saved; the clip
 * recorded next plays back and is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMomentRetakeTest {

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
    public void hitchcockRetakeReopensZoomDialog() throws Exception {
        CameraActivity camera = new CameraShootTest().openCamera();
        // Returns the playback dialog once the first clip has been recorded.
        MomentPlayDialog played = CameraMomentTest.recordHitchcock(camera);

        CameraMomentTest.tap(played, R.id.tv_landscape_rephotograph, R.id.tv_portrait_rephotograph);
        CameraShootTest.frames();
        assertFalse(played.isShowing());
        assertEquals(PatternType.MOMENT_HITCHCOCK, camera.patternType);
        assertTrue("retake opens the zoom dialog again", camera.momentPlayView.hitchcockDialog.isShowing());
        assertTrue("a retaken clip is not saved", CameraShootTest.MediaStoreIndex.rows.isEmpty());

        // The user records again: the second clip reaches its playback dialog, and save keeps it.
        MomentPlayDialog again = CameraMomentTest.recordClip(camera, camera.momentPlayView.hitchcockDialog);
        CameraMomentTest.tap(again, R.id.tv_landscape_save_video, R.id.tv_portrait_save_video);
        // The wait ends only once a row exists and its is_pending is 0, meaning the insert was
        // completed, not just started.
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        // Exactly one row shows that the retaken first clip was never inserted; fileOf maps the
        // row to its file, which must be non-empty.
        assertEquals("only the second clip is saved", 1, CameraShootTest.MediaStoreIndex.rows.size());
        assertTrue(CameraShootTest.MediaStoreIndex.fileOf(CameraShootTest.MediaStoreIndex.rows.get(0)).length() > 0);
    }
}
