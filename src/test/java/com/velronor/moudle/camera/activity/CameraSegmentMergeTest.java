package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.TextureView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import merger.MergerPlaybackFragment;
import start.AppProcess;
import start.Backend;

/**
 * A multi-clip moment (Seaside, whose clip script asks for two clips): with the gimbal connected
 * from home, each clip is recorded in turn (the test plays the recorder's file), Next after the
 * last opens the merge preview, and Save merges the clips into one video in the phone's store.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSegmentMergeTest {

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
    public void seasideClipsMergeIntoStore() throws Exception {
        CameraDraftsTest.addEncoder(3840, 2160);
        CameraActivity camera = CameraInceptionTest.presetWithGimbal(new CameraShootTest(), PatternType.MOMENT_SEASIDE);
        assertEquals("Seaside's script asks for two clips", 2, camera.segmentedMomentFragment.getItems().size());

        for (int clip = 0; clip < 2; clip++) {
            camera.bottomView.operationButton.performClick();
            recorderWritesClip(camera);
            // A clip ends by itself after five seconds.
            for (int i = 0; i < 40 && camera.getCameraPresenter().isRecording(); i++) {
                Thread.sleep(200);
                CameraShootTest.frames();
            }
            int recorded = clip + 1;
            CameraShootTest.waitFor(() -> camera.segmentedMomentFragment.getProject().getSegmentedVideos() != null
                    && camera.segmentedMomentFragment.getProject().getSegmentedVideos().size() == recorded);
            camera.segmentedMomentFragment.getNextStepView().performClick();
            CameraShootTest.frames();
        }

        // Next after the last clip opens the merge preview; the two 2 s clips one after the other.
        assertEquals(4.0, savedMergeSeconds(camera), 0.2);
    }

    @Test
    public void backLeavesTheMomentForVideo() throws Exception {
        CameraDraftsTest.addEncoder(3840, 2160);
        CameraActivity camera = CameraInceptionTest.presetWithGimbal(new CameraShootTest(), PatternType.MOMENT_SEASIDE);
        camera.findViewById(R.id.fragment_seg_moment_iv_back).performClick();
        CameraShootTest.frames();
        assertEquals(PatternType.VIDEO, camera.patternType);
        assertNull("the moment's clips are released", camera.segmentedMomentFragment);
    }

    /** The phone's recorder writes the clip, and its media extractor reads it. */
    static void recorderWritesClip(CameraActivity camera) throws Exception {
        CameraShootTest.waitFor(() -> camera.getCameraPresenter().isRecording());
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 90);
        video.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(output), video, new byte[64]);
    }

    /**
     * The merge preview plays once it has its surface; Save merges into one video of the store,
     * whose length in seconds this returns.
     */
    static double savedMergeSeconds(CameraActivity camera) throws Exception {
        assertNotNull("the merge preview opens", camera.getPlaybackHolder());
        CameraShootTest.frames();
        // In portrait the player stands within its screen: as wide as 9/16 of its height.
        MergerPlaybackFragment holder = camera.getPlaybackHolder();
        assertTrue("the merge preview fits its screen's width",
                holder.playbackView.getLayoutParams().width <= holder.containerSize.getWidth());
        TextureView preview = camera.getPlaybackHolder().playbackView.findViewById(R.id.view_merger_playback_ttv);
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
        CameraShootTest.frames();
        camera.getPlaybackHolder().saveView.performClick();
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        assertEquals("one video goes into the store", 1, CameraShootTest.MediaStoreIndex.rows.size());
        ContentValues merged = CameraShootTest.MediaStoreIndex.rows.get(0);
        Track video = MovieCreator.build(CameraShootTest.MediaStoreIndex.fileOf(merged).getPath()).getTracks().get(0);
        return (double) video.getDuration() / video.getTrackMetaData().getTimescale();
    }
}
