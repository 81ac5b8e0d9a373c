package z2;

/**
 * Output of an extractor: track opens (or returns the already open) output of the track with the
 * given id and track type.
 */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);
}
