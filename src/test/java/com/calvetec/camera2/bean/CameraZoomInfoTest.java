/*
 * Checks that lenses sort by focal length and that a requested zoom is converted through the
 * lens's ratio to the main lens.
 */
package com.calvetec.camera2.bean;

import static org.junit.Assert.assertEquals;

import android.util.Range;
import com.calvetec.camera2.camera.LensFacing;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** Lenses are ordered from wide to tele; zoom ratios are relative to the main lens. */
public class CameraZoomInfoTest {

    private static CameraZoomInfo lens(String id, float focalLength, float ratio) {
        // Every test lens faces back and allows zoom 1 to 10; only the id, focal length and ratio
        // vary.
        return new CameraZoomInfo(id, LensFacing.BACK, focalLength, new Range<>(1f, 10f), ratio);
    }

    @Test
    public void lensesSortByFocalLengthAndZoomIsScaledToTheMainLens() {
        CameraZoomInfo tele = lens("2", 77f, 3.2f);
        CameraZoomInfo wide = lens("1", 13f, 0.5f);
        CameraZoomInfo main = lens("0", 24f, 1f);
        List<CameraZoomInfo> lenses = new ArrayList<>(Arrays.asList(tele, wide, main));
        // The order is ascending by focal length: 13, 24, 77.
        Collections.sort(lenses, new CameraZoomInfo.FocalLengthComparator());
        assertEquals(Arrays.asList(wide, main, tele), lenses);
        // The wide lens's ratio of 0.5 turns a requested 2 into 4, that is 2 / 0.5.
        assertEquals(4f, wide.getRealZoomRatio(2f), 0f);
    }
}
