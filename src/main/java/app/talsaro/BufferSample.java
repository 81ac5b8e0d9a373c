/*
 * Media sample whose bytes are the size bytes starting at offset inside a given ByteBuffer. write
 * hands exactly that region to a channel.
 */
package app.talsaro;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import app.di.NtpTimeBase;
import app.muxer.BeautifulFaceViewListener;

public final class BufferSample implements BeautifulFaceViewListener {

    public final long size;
    public final ByteBuffer buffer;
    public final int offset;

    public BufferSample(long size, ByteBuffer buffer, int offset) {
        this.size = size;
        this.buffer = buffer;
        this.offset = offset;
    }

    @Override
    public final long getSize() {
        return size;
    }

    @Override
    public final void write(WritableByteChannel channel) throws IOException {
        // The position is set on the buffer itself, not on a duplicate, so the buffer's position
        // moves. Slice and limit then cut out the sample; for example, offset 100 and size 40
        // write bytes 100 to 139.
        channel.write((ByteBuffer) ((Buffer) ((ByteBuffer) ((Buffer) buffer).position(offset)).slice()).limit(NtpTimeBase.toInt(size)));
    }

}
