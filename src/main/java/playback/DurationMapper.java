package playback;

/**
 * Maps a media duration (in the caller's time unit) to the duration to use for playback.
 */
public interface DurationMapper {
    long mapDuration(long duration);
}
