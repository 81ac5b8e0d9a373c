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

/** A played-back Hitchcock clip retaken: the zoom dialog opens again and nothing is saved. */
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
        MomentPlayDialog played = CameraMomentTest.recordHitchcock(camera);

        CameraMomentTest.tap(played, R.id.tv_landscape_rephotograph, R.id.tv_portrait_rephotograph);
        CameraShootTest.frames();
        assertFalse(played.isShowing());
        assertEquals(PatternType.MOMENT_HITCHCOCK, camera.patternType);
        assertTrue("retake opens the zoom dialog again", camera.momentPlayView.hitchcockDialog.isShowing());
        assertTrue("a retaken clip is not saved", CameraShootTest.MediaStoreIndex.rows.isEmpty());
    }
}
