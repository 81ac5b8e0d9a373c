package app.timing;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import app.timeline.TimelineState;

/**
 * A source of playback timestamps: it can be moved to a position, reports the current timestamp
 * for an item (-1 when unknown) and gives the timeline state it starts from.
 */
public interface TimeSource {

    void seekTo(long timeUs);

    long read(ExtractorInput audioTimeline);

    TimelineState createTimelineState();
}
