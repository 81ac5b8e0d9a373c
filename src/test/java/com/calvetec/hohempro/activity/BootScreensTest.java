package com.calvetec.hohempro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.calvetec.hohempro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import app.util.AppUtil;
import start.AppProcess;

/**
 * The boot screens that nothing in this version opens, started by their intents: the start guide
 * follows the phone between its portrait and landscape layouts and closes; the boot video's skip
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BootScreensTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void startGuideTurnsWithThePhoneAndCloses() {
        // The phone has an accelerometer.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<StartBootActivity> screen = Robolectric.buildActivity(StartBootActivity.class).setup();
        StartBootActivity guide = screen.get();
        assertEquals(View.VISIBLE, guide.portraitLayout.getVisibility());
        assertEquals(View.GONE, guide.landscapeLayout.getVisibility());

        // The phone is turned on its side: gravity along the x axis.
        tilt(9.8f, 0f);
        assertEquals(View.GONE, guide.portraitLayout.getVisibility());
        assertEquals(View.VISIBLE, guide.landscapeLayout.getVisibility());
        assertEquals(View.GONE, guide.bootVideoLayout.getVisibility());

        tilt(0f, 9.8f);
        assertEquals(View.VISIBLE, guide.portraitLayout.getVisibility());
        guide.findViewById(R.id.start_boot_pro_close_image).performClick();
        assertTrue("close ends the guide", guide.isFinishing());
        // Once the closed guide is gone, nothing of it follows the phone any more.
        screen.pause().stop().destroy();
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void bootVideoSkipClosesIt() {
        BootVideoActivity video = Robolectric.buildActivity(BootVideoActivity.class).setup().get();
        video.findViewById(R.id.rl_boot_video_skip).performClick();
        assertTrue("skip ends the boot video", video.isFinishing());
        assertTrue(AppUtil.getBooleanPref(RuntimeEnvironment.getApplication(), "IS_BOOT_VIDEO", false));
    }

    /** The accelerometer reports gravity in the screen's x and y axes. */
    private static void tilt(float x, float y) {
        Sensor accelerometer = ((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 0f}).build();
        sensors().sendSensorEventToListeners(event);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }
}
