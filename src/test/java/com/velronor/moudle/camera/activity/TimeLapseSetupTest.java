/*
 * Checks that the time-lapse setup dialog opens from the shutter and that closing it leaves the
 * shutter usable. openCamera builds the conditions for that: it grants permissions, registers a
 * back camera with addBackLens, starts the home screen and follows the intent it fires to
 * CameraActivity. frames advances the paused main looper 500 ms per call, which lets posted work
 * and frame callbacks run between steps. find walks the view tree to locate the pattern entry by
 * its label.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.hohempro.view.PermissionManager;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.IOException;
import java.time.Duration;

import app.camera2.TimeLapseDelayDialog;
import start.AppProcess;
import start.Backend;

/**
 * Time-lapse setup: on the camera screen opened from home, the user picks Time-lapse and taps the
 * shutter; the time-lapse dialog comes up with its interval picker, and its close button puts the
 * shutter back.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseSetupTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void shutterInTimeLapseOpensSetupAndCloseRestoresShutter() throws Exception {
        CameraActivity camera = openCamera();
        View row = find(camera.cameraPatternView, camera.getString(com.velronor.moudle.camera.R.string.time_lapse));
        assertNotNull("the pattern picker lists time-lapse", row);
        // The label's TextView may not take clicks itself, so the walk climbs to the nearest
        // clickable ancestor and clicks that instead.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        frames();
        assertEquals(PatternType.TIME_LAPSE, camera.patternType);

        camera.bottomView.operationButton.performClick();
        frames();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the shutter opens the time-lapse setup", shown instanceof TimeLapseDelayDialog && shown.isShowing());
        TimeLapseDelayDialog dialog = (TimeLapseDelayDialog) shown;
        assertFalse("the setup offers its intervals", dialog.delayTimes.isEmpty());

        dialog.findViewById(com.velronor.moudle.camera.R.id.rl_close).performClick();
        frames();
        assertFalse("close dismisses the setup", dialog.isShowing());
        // Closing must hand the shutter back: it has to be both visible and clickable again, not
        // just shown.
        assertEquals(View.VISIBLE, camera.bottomView.operationButton.getVisibility());
        assertTrue(camera.bottomView.operationButton.isClickable());
    }

    private static CameraActivity openCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        addBackLens(app);
        // The home activity is loaded by name; asSubclass throws ClassCastException if the class
        // is not an Activity, and Class.forName throws if it is absent from the classpath.
        Class<? extends Activity> homeType = Class.forName("com.velronor.pro.activity.HomeProActivity").asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(homeType, new Intent(app, homeType)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the permissions already granted, this call is expected to make the home screen
        // start the camera, which the next two asserts check through the recorded intent.
        PermissionManager.getInstance().showCameraPermissionDialog(home);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the home screen starts the camera", next);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // With the choreographer paused, frame callbacks no longer run on their own; they run only
        // as frames advances the main looper's clock.
        ShadowChoreographer.setPaused(true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        frames();
        return camera;
    }

    /**
     * Registers camera id 0 as a back-facing lens at FULL hardware level, with 1920x1080
     * YUV_420_888 and PRIVATE outputs and a 15 to 30 fps range, so the camera screen finds a
     * usable device; without it the shadow CameraManager lists no cameras.
     */
    private static void addBackLens(Application app) {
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
        lens.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        lens.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                .build());
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera("0", back);
    }

    private static void frames() {
        // idleFor moves the fake clock 500 ms forward and runs every task due in that span,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text with the same characters
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order: the first match wins, and null comes back
            // only when no TextView in the subtree carries the text.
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
