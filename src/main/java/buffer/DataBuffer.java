package buffer;

/**
 * A buffer of stream data as a sample reader fills it, with the flags of what was read (4 marks the
 * end of the stream). The audio pipeline keeps one as its shared data buffer.
 */
public class DataBuffer {
    public int flags;
}
