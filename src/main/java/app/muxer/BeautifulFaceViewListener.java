package app.muxer;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * One media sample of a track being muxed: its size in bytes and a way to write its bytes out.
 */
public interface BeautifulFaceViewListener {
    long getSize();

    void write(WritableByteChannel channel) throws IOException;
}
