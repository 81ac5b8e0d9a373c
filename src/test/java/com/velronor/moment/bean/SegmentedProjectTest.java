/*
 * Checks that a segmented project finds a clip by the clip's own shot position rather than by its
 * list index, and returns null for a position no clip holds or for a project built with no
 * arguments. It also checks that sorting the clip list orders the clips by position.
 */
package com.velronor.moment.bean;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** The clips of a segmented moment are found and ordered by their shot position. */
public class SegmentedProjectTest {

    @Test
    public void clipsAreFoundAndSortedByPositionNotListIndex() {
        SegmentedVideo third = new SegmentedVideo(SegmentedVideo.TYPE_PRIVATE_PATH, 2, "c.mp4");
        SegmentedVideo first = new SegmentedVideo(SegmentedVideo.TYPE_PRIVATE_PATH, 0, "a.mp4");
        SegmentedVideo second = new SegmentedVideo(SegmentedVideo.TYPE_EXTERNAL_PATH, 1, "b.mp4");
        List<SegmentedVideo> videos = new ArrayList<>(Arrays.asList(third, first, second));
        // The list holds positions 2, 0, 1 in that order, so the lookups below pass only if the
        // project matches each clip's position field.
        SegmentedProject project = new SegmentedProject("p", "", 0, 0, 3, videos);
        assertSame(first, project.getSegmentedVideoSafety(0));
        assertSame(third, project.getSegmentedVideoSafety(2));
        assertNull(project.getSegmentedVideoSafety(3));
        assertNull(new SegmentedProject().getSegmentedVideoSafety(0));
        Collections.sort(videos);
        assertSame(first, videos.get(0));
        assertSame(second, videos.get(1));
        assertSame(third, videos.get(2));
    }
}
