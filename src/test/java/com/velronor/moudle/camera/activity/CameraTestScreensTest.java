/*
 * Opens each camera test screen by an explicit intent, as the system would, after granting camera
 * and audio permissions and registering one back lens with the shadowed camera service. Each
 * preview test then hands the screen's TextureView a surface, as the system does once the view is
 * on screen, and polls the main looper until the screen reports an open camera or a capture
 * session. The call to open comes first because the preview view exists only after the activity is
 * set up. The guide test instead checks that one button toggles the scaling animation.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import start.AppProcess;

/**
 * The camera test screens, which nothing in the app starts, open by their intent as the system
 * would and preview from the back lens. The test plays the phone's part: the lens (Camera2
 * shadows) and the surface the system hands a TextureView once it is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTestScreensTest {

    @After
    public void endProcess() {
        // Runs after every test, so each test sets up its own screen, lens and permissions.
        AppProcess.end();
    }

    @Test
    public void testCameraActivity2Previews() throws Exception {
        TestCameraActivity2 screen = open(TestCameraActivity2.class);
        handSurface(screen.previewTexture);
        // The session field is filled on later looper work, so the test polls instead of asserting
        // right away.
        waitFor(() -> screen.captureSession != null);
    }

    @Test
    public void cameraTestActivityPreviews() throws Exception {
        com.calvetec.camera2.ui.fragment.CameraTestActivity screen =
                open(com.calvetec.camera2.ui.fragment.CameraTestActivity.class);
        // The screen builds its preview inside the container, so a depth-first search finds it.
        TextureView preview = find(screen.previewContainer);
        assertNotNull("the preview is in its container", preview);
        handSurface(preview);
        waitFor(() -> screen.presenter.cameraController != null && screen.presenter.cameraController.isOpened());
        // The orange text colour is how the screen marks the picked tab.
        screen.timelapseTab.performClick();
        assertEquals("the picked tab is the orange one", screen.getColor(com.camera.core.R.color.orange),
                screen.timelapseTab.getCurrentTextColor());
    }

    @Test
    public void testCameraActivityPlaysHitchcockGuide() throws Exception {
        TestCameraActivity screen = open(TestCameraActivity.class);
        // Advances the main looper's clock by 200 ms, so work that setup posted with a delay runs
        // before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View button = screen.findViewById(com.velronor.moudle.camera.R.id.btn_go_camera);
        button.performClick();
        assertTrue("the scaling animation runs", screen.scalingView.animatorSet.isStarted());
        button.performClick();
        // The same button both starts and stops the animator set, so two taps leave it stopped.
        assertTrue("the second tap stops it", !screen.scalingView.animatorSet.isStarted());
    }

    private static <T extends Activity> T open(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        addBackLens(app);
        // With the choreographer paused, frame callbacks run only as the test moves the looper's
        // clock.
        ShadowChoreographer.setPaused(true);
        T screen = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
        // Runs the tasks that create, start and resume posted, so the screen is ready when
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void handSurface(TextureView preview) {
        // The texture name 0 is passed only because the constructor needs one.
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        // Calling the listener directly plays the system's part, with a 640x480 size.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
    }

    /**
     * Returns the first TextureView in child order, or null when the tree has none.
     */
    private static TextureView find(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void addBackLens(Application app) {
        // The lens reports FULL hardware level, a sensor turned 90 degrees and a 4000x3000 active
        // array.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics lens = shadowOf(back);
        lens.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        lens.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        lens.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        lens.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        lens.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.17f, 4.55f));
        lens.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        lens.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4.38f});
        lens.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                new int[] {CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        lens.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AE_MODE_ON});
        // Only one target range, 15 to 30 fps, is offered to auto-exposure.
        lens.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        lens.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        // A step of 1/6 over the range -12 to 12 gives exposure compensation from -2 to +2 EV.
        lens.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new android.util.Rational(1, 6));
        lens.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        // Both YUV_420_888 and PRIVATE outputs come at 1920x1080 and 1280x720.
        lens.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720))
                .build());
        // Camera id "0" is the only camera the service lists.
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera("0", back);
    }

    /**
     * Up to 200 tries of 25 ms of sleep plus 25 ms of looper time each, about 5 s of looper time;
     * the final check runs the condition once more, so a last-moment success passes.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int tries = 0; tries < 200 && !done.getAsBoolean(); tries++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
