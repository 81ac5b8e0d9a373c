package audio;

/**
 * Takes the audio bytes a writer passes on, and is flushed when the writer is.
 */
public interface AudioSink {
    void onData(byte[] data);

    void flush();
}
