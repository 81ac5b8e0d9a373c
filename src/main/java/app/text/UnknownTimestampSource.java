package app.text;

import app.timing.TimeSource;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import app.timeline.TimelineState;
import app.timeline.UnsetTimeline;

/**
 * Stateless time source whose position is always unknown.
 */
public final class UnknownTimestampSource implements TimeSource {

  public static volatile UnknownTimestampSource instance;

  /**
   * Get the singleton instance or construct it if needed.
   *
   * @return The singleton instance
   */
  public static UnknownTimestampSource getInstance() {
    // Double-checked locking; the volatile field makes the constructed instance visible to other
    // threads.
    if (instance == null) {
      synchronized (UnknownTimestampSource.class) {
        if (instance == null) {
          instance = new UnknownTimestampSource();
        }
      }
    }
    return instance;
  }

  /**
   * There is no position to move, so seeking does nothing.
   */
  @Override
  public void seekTo(long timeUs) {
  }

  @Override
  public long read(ExtractorInput audioTimeline) {
    // Always -1, whatever item is passed.
    return -1L;
  }

  @Override
  public TimelineState createTimelineState() {
    return new UnsetTimeline(-9223372036854775807L);
  }
}
