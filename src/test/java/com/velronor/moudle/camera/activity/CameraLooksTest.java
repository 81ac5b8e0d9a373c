/*
 * Drives the camera screen as a user would under Robolectric and checks that the user's choices
 * reach the camera pipeline. openCamera grants permissions, registers a shadow back lens, starts
 * the home activity and follows the intent it fires into CameraActivity. It then feeds the preview
 * a SurfaceTexture by hand and waits for the controller to report opened. The two tests click and
 * drag views, advance the paused main looper with frames(), and read the renderer or the capture
 * request builder. Each test keeps its activity in the cameraScreen field and must tear it down
 * itself before @After ends the process.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.camera2.camera.CameraController;
import com.calvetec.hohempro.view.PermissionManager;
import com.velronor.moudle.camera.bean.MagicStickInfo;
import com.velronor.moudle.camera.view.BeautifulFaceView;
import com.velronor.moudle.camera.view.CameraManualView;
import com.velronor.moudle.camera.view.ManualScrollView;
import com.velronor.moudle.camera.view.LeftViewHolder;
import com.velronor.moudle.photo.ui.GalleryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.AppProcess;
import start.Backend;

/**
 * From the home screen the user opens the camera and the beauty and filter panel: the beauty
 * switch and the thin-face slider reach the preview renderer's face-reshape stage, and a picked
 * filter becomes the renderer's filter; in pro mode (from the settings panel) the ISO dial's value
 * reaches the lens's capture request. The test plays the phone: a back lens (Camera2 shadows)
 * and the preview surface.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLooksTest {

    /**
     * JUnit calls this once for the whole class, before its first test, not before each test.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    /**
     * Runs after every test, even one whose assertion threw, so AppProcess.end() is reached when a
     * test's own teardown is skipped.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void beautyAndFilterReachRenderer() throws Exception {
        CameraActivity camera = openCamera();
        // Opens the beauty and filter panel; frames() afterwards lets the posted layout and frame
        // work run before isShown is checked.
        camera.bottomView.beautyLayout.performClick();
        frames();
        BeautifulFaceView panel = camera.getBeautifulFaceView();
        assertTrue("the filter panel shows", panel.isShown());
        // The renderer is fetched once and its fields are read directly below, so it must be the
        // same object the panel's controls update.
        render.EglRenderer renderer = camera.getCameraPresenter().getFilterRenderer();

        // The first switch click turns beauty on; the later pair of clicks turns it off and on
        // again.
        panel.findViewById(com.velronor.moudle.camera.R.id.iv_switch).performClick();
        frames();
        assertTrue("beauty is on in the renderer", renderer.getBeautyEnabled());
        // Drags to 0.8 of the bar's width; reshapeLevels[1] must land within 0.05 of 0.8.
        drag((SeekBar) panel.findViewById(com.velronor.moudle.camera.R.id.sb_thin_face), 0.8f);
        frames();
        assertEquals("thin face reaches the reshape stage", 0.8f, renderer.reshapeLevels[1], 0.05f);

        // Looks up the label by its localised string, so the test follows the app's resources
        // rather than a hard-coded word.
        View grey = find(panel, camera.getString(com.velronor.moudle.camera.R.string.filter_grayscale));
        assertNotNull("the strip lists Grayscale", grey);
        // The matched TextView may not take clicks itself, so the walk climbs parents to the first
        // clickable ancestor.
        while (!grey.isClickable()) {
            grey = (View) grey.getParent();
        }
        grey.performClick();
        frames();
        // The renderer's filter mode is compared with the enum ordinal, so reordering
        // MagicStickInfo.Type changes the expected number.
        assertEquals(MagicStickInfo.Type.GRAYSCALE.ordinal(), renderer.getFilterMode());

        // Beauty off and on again: each slider shows its own saved value (thin face 80, big eye 50).
        View beautySwitch = panel.findViewById(com.velronor.moudle.camera.R.id.iv_switch);
        beautySwitch.performClick();
        frames();
        beautySwitch.performClick();
        frames();
        // The expected 80 matches the earlier 0.8 drag; the tolerance of 2 absorbs rounding of the
        // touch x into progress. Big eye was never dragged in this test.
        assertEquals("the thin-face slider shows its value", 80f,
                ((SeekBar) panel.findViewById(com.velronor.moudle.camera.R.id.sb_thin_face)).getProgress(), 2f);
        assertEquals("the big-eye slider shows its value", 50f,
                ((SeekBar) panel.findViewById(com.velronor.moudle.camera.R.id.sb_big_eye)).getProgress(), 2f);
        // Takes the activity built by openCamera through pause, stop and destroy before @After
        // runs.
        cameraScreen.pause().stop().destroy();
    }

    @Test
    public void manualIsoReachesCaptureRequest() throws Exception {
        CameraActivity camera = openCamera();
        // The left bar's settings item, then the professional mode row.
        for (int i = 0; i < camera.leftView.items.size(); i++) {
            // Every left-bar entry with type 3 is clicked; the loop does not stop at the first.
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
            // entry must already be on screen.
            if (camera.leftView.items.get(i).type == 3) {
                ((LeftViewHolder) camera.leftView.recyclerView.findViewHolderForAdapterPosition(i)).imageView.performClick();
            }
        }
        frames();
        // Its camera page (the second icon in portrait).
        RecyclerView icons = find(camera.getSettingsView(), RecyclerView.class);
        icons.getChildAt(1).performClick();
        frames();
        RecyclerView rows = find(camera.getSettingsView().findViewById(com.velronor.moudle.camera.R.id.view_hs_fl_container), RecyclerView.class);
        // RecyclerView only creates views for rows it shows, so the list is scrolled to its last
        // row before the professional-mode text is searched for.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        frames();
        View pro = find(rows, camera.getString(com.velronor.moudle.camera.R.string.professional_model));
        assertNotNull("the settings list professional mode", pro);
        // As with the filter label, this climbs to the first clickable ancestor.
        while (!pro.isClickable()) {
            pro = (View) pro.getParent();
        }
        pro.performClick();
        frames();
        CameraManualView manual = camera.getManualView();
        assertEquals("the manual panel shows", View.VISIBLE, manual.getVisibility());

        // ISO, then the dial turned to its fourth value (AUTO, 100, 125, 150).
        manual.findViewById(com.velronor.moudle.camera.R.id.cmv_ll_iso).performClick();
        ManualScrollView dial = manual.getScrollView();
        // Index 3 on the dial is the fourth value, so the offset is three item widths; for a 120
        // px item that is 360 px.
        dial.scrollTo(3 * dial.getItemWidth(), 0);
        // Draws the dial once at its new scroll offset into an 800×100 off-screen bitmap, before
        // the clock moves on.
        Bitmap screen = Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(screen));
        frames();
        // The value is read from the controller's request builder, so it must have been written
        // there, not only shown on the dial; Integer.valueOf matches the boxed key type.
        assertEquals(Integer.valueOf(150),
                camera.getCameraPresenter().cameraController.getCaptureRequestBuilder().get(CaptureRequest.SENSOR_SENSITIVITY));
        cameraScreen.pause().stop().destroy();
    }

    // ---- the phone's part, and the user's way to the screen ----

    private ActivityController<CameraActivity> cameraScreen;

    /**
     * Leaves the app on CameraActivity with an opened CameraController and a preview surface, and
     * sets cameraScreen, which the caller must destroy.
     */
    private CameraActivity openCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the home screen opens; the camera start asserted
        // below depends on them.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // The lens must be registered before CameraActivity asks CameraManager for cameras.
        addBackLens(app);
        // The home activity is loaded by name and taken through setup(), which creates, starts and
        // resumes it.
        Activity home = Robolectric.buildActivity(Class.forName("com.velronor.pro.activity.HomeProActivity")
                .asSubclass(Activity.class)).setup().get();
        idle();
        PermissionManager.getInstance().showCameraPermissionDialog(home);
        idle();
        // The shadow records a started activity instead of launching it; this pops that intent,
        // which is built into a real CameraActivity below.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the home screen starts the camera", next);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

        // The screen's hint animations repeat forever; frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Built from the home screen's own intent, so its extras reach the camera screen
        // unchanged.
        cameraScreen = Robolectric.buildActivity(CameraActivity.class, next).setup();
        CameraActivity camera = cameraScreen.get();
        // The system hands the preview its surface once the TextureView is on screen.
        TextureView preview = null;
        // If there are several TextureView children, the last one wins, because the loop does not
        // break.
        for (int i = 0; i < camera.getSurfaceContainer().getChildCount(); i++) {
            if (camera.getSurfaceContainer().getChildAt(i) instanceof TextureView) {
                preview = (TextureView) camera.getSurfaceContainer().getChildAt(i);
            }
        }
        assertNotNull("the preview is in the surface container", preview);
        // The listener is called by hand with 640×480, because here the test, not the window
        // system, supplies the surface.
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        // The camera opens on background threads; waitFor keeps pumping the main looper so the
        // callbacks they post there run.
        waitFor(() -> {
            CameraController lens = camera.getCameraPresenter().cameraController;
            return lens != null && lens.isOpened();
        });
        frames();
        return camera;
    }

    /** What a back lens with a preview and recording pipeline reports (no still JPEG stream). */
    private static void addBackLens(Application app) {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics lens = shadowOf(back);
        lens.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        lens.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        lens.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                        CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR});
        lens.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        lens.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.17f, 4.55f));
        lens.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        lens.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4.38f});
        lens.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                new int[] {CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        lens.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AE_MODE_ON});
        lens.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        // Exposure compensation spans −12 to 12 steps of 1/6 EV, that is −2 to +2 EV.
        lens.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        lens.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new android.util.Rational(1, 6));
        lens.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        // Only YUV_420_888 and PRIVATE outputs at 1920×1080 and 1280×720 are offered, so any size
        // the app picks comes from these four entries.
        lens.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720))
                .build());
        // Registers the lens as camera id "0" on the app's CameraManager.
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera("0", back);
    }

    /** The user's finger drags the bar's thumb to [at] of its width. */
    private static void drag(SeekBar bar, float at) {
        // The bar is measured and laid out at 500×40 by hand, so the thumb position maps to a
        // known width whether or not it was laid out on screen.
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 40);
        // x sits at the given fraction of the track between the paddings; with no padding, 0.8
        // gives 0.8 × 500 = 400.
        float x = bar.getPaddingLeft() + at * (500 - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = android.os.SystemClock.uptimeMillis();
        // Down, move and up at the same x, 50 ms apart, form one drag; y = 20 is the vertical
        // middle of the 40 px bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, 20, 0));
    }

    /** Runs the main thread while the camera's background threads work. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms of real time for the background threads and advances the paused
        // looper by 25 ms; 200 rounds cap the wait near 5 s.
        for (int tries = 0; tries < 200 && !done.getAsBoolean(); tries++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checks once more, so a condition that turned true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the frames of the next half second. */
    private static void frames() {
        // With the choreographer paused, frame callbacks and delayed posts run only when this
        // moves the clock; 500 ms is about 30 frames at 60 fps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first with the root included, and returns the first match or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence still matches its plain
        // text; the first match depth first wins, else null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
