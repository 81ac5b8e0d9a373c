package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import app.camera2.HitchcockZoomDialog;
import app.camera2.MomentPlayDialog;
import start.AppProcess;
import start.Backend;

/**
 * The moment presets from the camera screen opened from home: Hitchcock records the zoom the
 * user set in its dialog, the playback dialog shows the clip, and save puts it into the album.
 * CameraMomentRetakeTest retakes, CameraMomentCloseTest closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMomentTest {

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
    public void hitchcockRecordsAndSavesIntoAlbum() throws Exception {
        CameraShootTest shoot = new CameraShootTest();
        CameraActivity camera = shoot.openCamera();
        MomentPlayDialog played = recordHitchcock(camera);

        tap(played, R.id.tv_landscape_save_video, R.id.tv_portrait_save_video);
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        assertFalse("the playback dialog closed", played.isShowing());
        ContentValues video = CameraShootTest.MediaStoreIndex.rows.get(0);
        String name = video.getAsString("_display_name");
        assertTrue("the clip is in the store", CameraShootTest.MediaStoreIndex.fileOf(video).length() > 0);
        List<String> album = shoot.albumList("Videos");
        assertTrue("the album lists the Hitchcock clip: " + album, album.contains(name));
    }

    /** Moment, Hitchcock, then the zoom dialog's start: the clip is recorded and played back. */
    static MomentPlayDialog recordHitchcock(CameraActivity camera) throws Exception {
        // The picker is filled once it has its width.
        CameraShootTest.frames();
        CameraShootTest.frames();
        CameraShootTest.choosePattern(camera, R.string.moment);
        CameraModesTest.startPreset(camera, PatternType.MOMENT_HITCHCOCK);
        HitchcockZoomDialog zoom = camera.momentPlayView.hitchcockDialog;
        assertTrue("Hitchcock's zoom dialog shows", zoom.isShowing());
        // The shortest clip: 10 s steps down to 5 s.
        zoom.findViewById(R.id.rl_left).performClick();
        return recordClip(camera, zoom);
    }

    static MomentPlayDialog recordClip(CameraActivity camera, HitchcockZoomDialog zoom) throws Exception {
        assertTrue("recording can start", zoom.findViewById(R.id.tv_start_record).isEnabled());
        zoom.findViewById(R.id.tv_start_record).performClick();
        return playedBack(camera);
    }

    /** The moment's clip, once it records: the phone's recorder writes it, and it plays back when it ends. */
    static MomentPlayDialog playedBack(CameraActivity camera) throws Exception {
        CameraShootTest.waitFor(() -> camera.getCameraPresenter().isRecording());
        // The phone's recorder writes the clip; Robolectric's writes none.
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        // What the phone's media retriever reads from it.
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addFrame(output, 1, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        // The clip runs its seconds on the recorder's timer.
        for (int tries = 0; tries < 6 && !(camera.momentPlayView.momentDialog != null
                && camera.momentPlayView.momentDialog.isShowing()); tries++) {
            try {
                CameraShootTest.waitFor(() -> camera.momentPlayView.momentDialog != null
                        && camera.momentPlayView.momentDialog.isShowing());
            } catch (AssertionError stillRecording) {
                // waited five seconds more
            }
        }
        assertTrue("the playback dialog shows", camera.momentPlayView.momentDialog != null
                && camera.momentPlayView.momentDialog.isShowing());
        MomentPlayDialog played = camera.momentPlayView.momentDialog;
        assertEquals("the dialog plays the recorded clip", new File(output).getAbsolutePath(),
                new File(played.videoPath).getAbsolutePath());
        return played;
    }

    /** Taps the button of the layout (landscape or portrait) the dialog shows. */
    static void tap(MomentPlayDialog dialog, int landscape, int portrait) {
        View button = dialog.landscapeLayout.getVisibility() == View.VISIBLE
                ? dialog.findViewById(landscape) : dialog.findViewById(portrait);
        button.performClick();
    }
}
