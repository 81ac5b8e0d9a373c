package com.velronor.moudle.camera.activity;

import static com.velronor.moudle.camera.activity.CameraShootTest.frames;
import static com.velronor.moudle.camera.activity.CameraShootTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.view.View;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.velronor.moment.takesame.TakeSameStyleExportActivity;
import com.velronor.moment.takesame.TakeSameStyleSelActivity;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.network.bean.TakeSameStyleShot;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import app.bridge.CompatDelegate;
import databinding.PlayerItemBinding;
import start.AppProcess;
import start.Backend;

/**
 * Template shooting from the camera: the take-same button opens the templates, the cover of the
 * first one takes it back to the camera, each of its shots is recorded with the shutter, and the
 * shots' playback opens the export screen, which writes one video of all shots into the album.
 * The test plays the phone as CameraShootTest does (the recorder's file is the sample video).
 */
@RunWith(RobolectricTestRunner.class)
public class TakeSameShootTest {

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
    public void takeSameButtonShotsToExportedFile() throws Exception {
        CameraShootTest phone = new CameraShootTest();
        CameraActivity camera = phone.openCamera();
        assertEquals(PatternType.VIDEO, camera.patternType);

        // The take-same button opens the templates; the first template's cover picks it.
        camera.methodBarBinding.getTakeSameButton().performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the take-same button opens the templates", request);
        TakeSameStyleSelActivity templates = (TakeSameStyleSelActivity) CameraShootTest.open(request);
        PlayerItemBinding screen = templates.takeSameStyleSelFragment.viewBinding;
        waitFor(() -> templates.takeSameStyleSelFragment.viewModel.publicResultPath.getValue() != null
                && filesReady(templates));
        screen.ivTemplatePlayerViewCover.performClick();
        assertTrue("the cover takes the template back", templates.isFinishing());
        shadowOf(camera).receiveResult(request, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        frames();
        assertNotNull("the camera shoots the template", camera.takeSameStyleShotGroup);
        List<TakeSameStyleShot> shots = camera.takeSameStyleShotGroup.getStoryboards();
        // The tutorial strip labels the first shot's camera movement.
        assertTrue(camera.getTutorialView().getViewBinding().tvTsstShotType.getText().toString()
                .contains(shots.get(0).getCameraMovement()));

        // Each shot is one recording; after it the playback shows, whose next step is the next shot.
        for (int i = 0; i < shots.size(); i++) {
            assertEquals(i, camera.shotGroupIndex);
            camera.bottomView.operationButton.performClick();
            waitFor(() -> camera.getCameraPresenter().isRecording());
            String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
            Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
            frames();
            Thread.sleep(1000); // the recorder names its files by the second
            camera.bottomView.operationButton.performClick();
            waitFor(() -> camera.getTakeSameStylePlayback() != null && camera.getTakeSameStylePlayback().isResumed());
            assertTrue("shot " + i + " is kept", shots.get(i).isFileExists());
            // The playback's next button.
            ((View) camera.getTakeSameStylePlayback().viewBinding.g).performClick();
            frames();
        }

        // All shots are taken: the playback's next step is the export screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the playback opens the export", next);
        TakeSameStyleExportActivity export = (TakeSameStyleExportActivity) CameraShootTest.open(next);
        export.findViewById(com.velronor.moudle.camera.R.id.iv_tsse_export).performClick();
        frames();
        // The export prompt's left button (Cancel) closes it; export asks again.
        export.getSupportFragmentManager().findFragmentByTag("ExportTips").requireView()
                .findViewById(com.velronor.moudle.camera.R.id.tv_tsse_dialog_left).performClick();
        frames();
        assertNull("Cancel closes the export prompt", export.getSupportFragmentManager().findFragmentByTag("ExportTips"));
        export.findViewById(com.velronor.moudle.camera.R.id.iv_tsse_export).performClick();
        frames();
        // The export prompt's right button starts the export.
        View start = export.getSupportFragmentManager().findFragmentByTag("ExportTips").requireView()
                .findViewById(com.velronor.moudle.camera.R.id.tv_tsse_dialog_right);
        start.performClick();
        waitFor(() -> export.getExportFile() != null);

        // The shots stay out of the album; the export goes in, under the name the screen shares.
        assertEquals(1, CameraShootTest.MediaStoreIndex.rows.size());
        ContentValues row = CameraShootTest.MediaStoreIndex.rows.get(0);
        assertEquals(export.getExportFile().getName(), row.getAsString("_display_name"));
        // One video of all shots: each 2 s recording cut at its shot's length (2.5, 2.5, 3 s).
        Track video = MovieCreator.build(CameraShootTest.MediaStoreIndex.fileOf(row).getPath()).getTracks().get(0);
        double seconds = (double) video.getDuration() / video.getTrackMetaData().getTimescale();
        assertEquals(6.0, seconds, 0.2);
        phone.cameraScreen.pause().stop().destroy();
    }

    private static boolean filesReady(TakeSameStyleSelActivity activity) {
        com.velronor.network.bean.TakeSameStyleTemplate template = (com.velronor.network.bean.TakeSameStyleTemplate)
                activity.takeSameStyleSelFragment.viewModel.publicResultPath.getValue();
        return CompatDelegate.getLocalSampleVideo(activity, template).exists()
                && CompatDelegate.getLocalTemplateJson(activity, template).exists()
                && CompatDelegate.getLocalTutorialVideo(activity, template).exists();
    }
}
