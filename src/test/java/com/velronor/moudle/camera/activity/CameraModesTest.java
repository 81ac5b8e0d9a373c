package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import start.AppProcess;
import start.Backend;

/**
 * The camera screen's shooting modes, opened from home as CameraShootTest opens it: the pattern
 * picker offers the bottom bar's modes (Moment among them), and Moment's panel starts one of its
 * presets, Hitchcock, whose zoom dialog opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraModesTest {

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
    public void momentPickedFromPickerStartsHitchcockPreset() throws Exception {
        CameraActivity camera = new CameraShootTest().openCamera();
        // The picker is filled once it has its width.
        CameraShootTest.frames();
        CameraShootTest.frames();
        // The picker stands on the screen's pattern (a settle on the wrong row switches to that row's mode).
        assertEquals("the picker shows the current pattern", camera.patternType,
                camera.cameraPatternView.patterns.get(camera.cameraPatternView.getSelectedPosition()));
        CameraShootTest.choosePattern(camera, R.string.moment);
        assertEquals(PatternType.MOMENT, camera.patternType);
        assertEquals("the moment panel shows", View.VISIBLE, camera.momentView.getVisibility());

        startPreset(camera, PatternType.MOMENT_HITCHCOCK);
        assertTrue("Hitchcock's zoom dialog shows", camera.momentPlayView.hitchcockDialog.isShowing());
    }

    /** In the moment panel, the user scrolls the moment list to the preset and taps start. */
    static void startPreset(CameraActivity camera, PatternType type) {
        scrollToPreset(camera, type);
        View start = CameraShootTest.find(camera.momentView, camera.getString(R.string.make_the_moment));
        assertNotNull("the moment panel offers its start button", start);
        while (!start.isClickable()) {
            start = (View) start.getParent();
        }
        start.performClick();
        CameraShootTest.frames();
        assertEquals("the started preset", type, camera.patternType);
    }

    /** The moment list scrolled to the preset of this type, which shows its panel. */
    static void scrollToPreset(CameraActivity camera, PatternType type) {
        CameraShootTest.frames();
        int preset = -1;
        for (int i = 0; i < camera.momentView.modules.size(); i++) {
            if (camera.momentView.modules.get(i).getPatternType() == type) {
                preset = i;
            }
        }
        assertTrue("the moment list offers " + type, preset >= 0);
        int current = camera.momentView.scrollView.getCurrentItem();
        camera.momentView.scrollView.scrollToPosition(current + preset - camera.momentView.adapter.getRealPosition(current));
        CameraShootTest.frames();
    }
}
