package com.calvetec.hohempro.baselib.utils;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Names of the photos and videos the camera saves. */
public class FilePathUtilsTest {

    @Test
    public void namesCarryTypeAndTimeAndNeverRepeatBackToBack() {
        FilePathUtils paths = new FilePathUtils();
        String photo = paths.createMediaFileName(false);
        String video = paths.createMediaFileName(true);
        String nextPhoto = paths.createMediaFileName(false);
        assertTrue(photo, photo.matches("IMG_\\d{8}_\\d{6}(_\\d{1,3})?\\.jpg"));
        assertTrue(video, video.matches("VID_\\d{8}_\\d{6}(_\\d{1,3})?\\.mp4"));
        // two shots within one second must not overwrite each other
        assertNotEquals(photo, nextPhoto);
    }
}
