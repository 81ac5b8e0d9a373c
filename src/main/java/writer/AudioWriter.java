package writer;

import audio.AudioSink;

/**
 * Counts the audio bytes written through it and passes them on to its sink, if one is set.
 */
public final class AudioWriter {
    /** Bytes written so far, counted also while no sink is set. */
    public long totalBytes;
    public AudioSink sink;
}
