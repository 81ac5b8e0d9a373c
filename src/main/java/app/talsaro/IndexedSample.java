/*
 * Reads one sample, by index, out of a DeviceRegistry's chunk layout. getSize and toString look up
 * its size in the registry's sampleTable. write finds the sample's chunk, then reuses or loads the
 * whole chunk into a ByteBuffer held softly in the registry's sampleCache. It then slices the
 * sample out of that buffer and writes it. The lookup and cache update run under a lock on this
 * object, and the channel write happens after the lock is released.
 */
package app.talsaro;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.SoftReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import app.di.NtpTimeBase;
import app.muxer.BeautifulFaceViewListener;

public final class IndexedSample implements BeautifulFaceViewListener {

    public final DeviceRegistry source;
    public final int index;

    public IndexedSample(DeviceRegistry source, int index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final long getSize() {
        return source.sampleTable.getSampleSizeAtIndex(index);
    }

    @Override
    public final void write(WritableByteChannel channel) throws IOException {
        ByteBuffer bytes = null;
        synchronized (this) {
            int chunkIndex = source.chunkIndexOf(index);
            SoftReference<ByteBuffer> cache = source.sampleCache[chunkIndex];
            // chunkFirstSample minus one is used as the chunk's first index. For example, a value
            // of 11 with index 12 gives chunkOffset 10 and sampleOffset 2.
            int chunkOffset = source.chunkFirstSample[chunkIndex] - 1;
            int sampleOffset = index - chunkOffset;
            long offset = source.sampleOffsets[NtpTimeBase.toInt(chunkIndex)][sampleOffset];
            // the whole chunk is read once and cached softly for its samples
            if (cache == null || (bytes = cache.get()) == null) {
                try {
                    // The read length is the last sample's in-chunk offset plus its size. For
                    // example, offset 900 and size 100 read 1000 bytes starting at chunkOffsets
                    // for this chunk.
                    bytes = source.reader.getByteBuffer(source.chunkOffsets[NtpTimeBase.toInt(chunkIndex)],
                            source.sampleOffsets[NtpTimeBase.toInt(chunkIndex)][source.sampleOffsets[NtpTimeBase.toInt(chunkIndex)].length - 1] + source.sampleTable.getSampleSizeAtIndex(chunkOffset + source.sampleOffsets[NtpTimeBase.toInt(chunkIndex)].length - 1));
                } catch (IOException e) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    DeviceRegistry.logger.log(sw.toString());
                    // The read failure is logged with its full stack trace, then rethrown as an
                    // unchecked IndexOutOfBoundsException.
                    throw new IndexOutOfBoundsException(e.getMessage());
                }
                // A SoftReference lets the collector drop the chunk under memory pressure; the
                // next write then reads it again.
                source.sampleCache[chunkIndex] = new SoftReference<ByteBuffer>(bytes);
            }
            // Working on a duplicate leaves the cached buffer's position untouched for other
            // samples of the same chunk.
            bytes = (ByteBuffer) ((Buffer) ((ByteBuffer) ((Buffer) bytes.duplicate()).position(NtpTimeBase.toInt(offset))).slice()).limit(NtpTimeBase.toInt(source.sampleTable.getSampleSizeAtIndex(index)));
        }
        channel.write(bytes);
    }

    @Override
    public final String toString() {
        return "Sample(index: " + index + " size: " + source.sampleTable.getSampleSizeAtIndex(index) + ")";
    }

}
