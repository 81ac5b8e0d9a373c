package app.timing;

import app.timeline.MediaItem;
import app.timeline.TimelineState;

/**
 * A source of playback timestamps: it can be moved to a position, reports the current timestamp
 * for an item (-1 when unknown) and gives the timeline state it starts from.
 */
public interface TimeSource {

    void seekTo(long timeUs);

    long read(MediaItem audioTimeline);

    TimelineState createTimelineState();
}
