package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.HighSpeedVideoConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.util.Range;
import android.util.Size;

import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.bean.CustomSize;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import start.AppProcess;
import start.Backend;

/**
 * Slow motion from the camera screen opened from home, on a phone whose back lens records
 * 1920x1080 at 120 fps in a high-speed session: the pattern picker offers Slow motion, the
 * shutter records the lens's high-speed frames played at 30 fps, and the clip lands in the album;
 * back in Video the lens records at its size from before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraSlowMotionTest.RateRecorder.class)
public class CameraSlowMotionTest {

    /** The phone's recorder, which also keeps the capture rate the app sets (time-lapse or high speed). */
    @Implements(MediaRecorder.class)
    public static class RateRecorder extends ShadowMediaRecorder {
        public double captureRate;

        @Implementation
        protected void setParameter(String nameValue) {
            if (nameValue.startsWith("time-lapse-fps=")) {
                captureRate = Double.parseDouble(nameValue.substring("time-lapse-fps=".length()));
            }
        }

        static double of(MediaRecorder recorder) {
            return ((RateRecorder) Shadow.extract(recorder)).captureRate;
        }
    }

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        CameraShootTest.MediaStoreIndex.rows.clear();
        CameraShootTest.lensExtras = lens -> { };
        AppProcess.end();
    }

    @Test
    public void slowMotionRecordsHighSpeedClipIntoAlbum() throws Exception {
        CameraActivity camera = openHighSpeedCamera();
        chooseSlowMotion(camera);
        assertEquals(PatternType.SLOW_MOTION, camera.patternType);
        assertEquals(CameraMode.SLOW_MOTION, camera.getCameraPresenter().cameraMode);
        CustomSize size = camera.getCameraPresenter().getVideoSize();
        assertEquals("the lens previews at its high-speed size", "1920x1080@120",
                size.getWidth() + "x" + size.getHeight() + "@" + size.getUpperFps());

        camera.bottomView.operationButton.performClick();
        CameraShootTest.waitFor(() -> camera.getCameraPresenter().isRecording());
        MediaRecorder recorder = camera.getCameraPresenter().mediaRecorder;
        assertEquals(1920, shadowOf(recorder).getVideoWidth());
        assertEquals("the clip plays at 30 fps", 30, shadowOf(recorder).getVideoFrameRate());
        assertEquals("the recorder takes the lens's 120 fps", 120.0, RateRecorder.of(recorder), 0.001);
        // The phone's recorder writes the video file; Robolectric's writes none.
        String output = shadowOf(recorder).getOutputPath();
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        CameraShootTest.frames();

        camera.bottomView.operationButton.performClick();
        CameraShootTest.waitFor(() -> !CameraShootTest.MediaStoreIndex.rows.isEmpty()
                && CameraShootTest.MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues clip = CameraShootTest.MediaStoreIndex.rows.get(0);
        String name = clip.getAsString("_display_name");
        assertTrue("the album lists the slow-motion clip", shooter.albumList("Videos").contains(name));
    }

    @Test
    public void leavingSlowMotionRestoresVideoSize() throws Exception {
        CameraActivity camera = openHighSpeedCamera();
        CustomSize before = camera.getCameraPresenter().getVideoSize();
        chooseSlowMotion(camera);
        assertEquals(120, camera.getCameraPresenter().getVideoSize().getUpperFps());
        CameraShootTest.choosePattern(camera, R.string.video);
        assertEquals(PatternType.VIDEO, camera.patternType);
        assertEquals("Video records at the size from before slow motion", before,
                camera.getCameraPresenter().getVideoSize());
    }

    private CameraShootTest shooter;

    /** The camera screen from home, on the phone with the high-speed lens and an H.264 encoder. */
    private CameraActivity openHighSpeedCamera() throws Exception {
        CameraShootTest.lensExtras = CameraSlowMotionTest::addHighSpeedVideo;
        // The phone's H.264 encoder takes up to 1920x1080.
        CameraDraftsTest.addEncoder(1920, 1080);
        shooter = new CameraShootTest();
        CameraActivity camera = shooter.openCamera();
        // The picker is filled once it has its width.
        CameraShootTest.frames();
        CameraShootTest.frames();
        return camera;
    }

    /** Slow motion leads the picker's list: the user scrolls the picker to its start and picks it. */
    private static void chooseSlowMotion(CameraActivity camera) {
        camera.cameraPatternView.scrollToPosition(0);
        CameraShootTest.frames();
        CameraShootTest.choosePattern(camera, R.string.slow_motion);
    }

    /** The lens's high-speed video configuration: 1920x1080 at a fixed 120 fps. */
    private static void addHighSpeedVideo(CameraCharacteristics back) {
        shadowOf(back).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO});
        StreamConfigurationMap map = back.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        try {
            field("mHighSpeedVideoConfigurations").set(map,
                    new HighSpeedVideoConfiguration[] {new HighSpeedVideoConfiguration(1920, 1080, 120, 120, 4)});
            @SuppressWarnings("unchecked")
            Map<Size, Integer> sizes = (Map<Size, Integer>) field("mHighSpeedVideoSizeMap").get(map);
            sizes.put(new Size(1920, 1080), 1);
            @SuppressWarnings("unchecked")
            Map<Range<Integer>, Integer> rates = (Map<Range<Integer>, Integer>) field("mHighSpeedVideoFpsRangeMap").get(map);
            rates.put(new Range<>(120, 120), 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = StreamConfigurationMap.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
