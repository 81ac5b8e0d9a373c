/*
 * Records a Hitchcock clip through the shared CameraMomentTest helpers and taps the close button
 * of whichever layout the playback dialog shows. It then checks that the dialog is gone and that
 * no row reached the shared media store index.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velronor.moudle.camera.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.camera2.MomentPlayDialog;
import start.AppProcess;
import start.Backend;

/** A played-back Hitchcock clip closed: the dialog goes and nothing is saved. */
@RunWith(RobolectricTestRunner.class)
public class CameraMomentCloseTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        // The store index is a static list shared by these test classes, so it is emptied after
        // each test.
        CameraShootTest.MediaStoreIndex.rows.clear();
        AppProcess.end();
    }

    @Test
    public void hitchcockCloseSavesNothing() throws Exception {
        CameraActivity camera = new CameraShootTest().openCamera();
        MomentPlayDialog played = CameraMomentTest.recordHitchcock(camera);

        CameraMomentTest.tap(played, R.id.rl_lan_close, R.id.rl_pro_close);
        CameraShootTest.frames();
        assertFalse(played.isShowing());
        assertTrue("a closed clip is not saved", CameraShootTest.MediaStoreIndex.rows.isEmpty());
    }
}
