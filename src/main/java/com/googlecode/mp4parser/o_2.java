package com.googlecode.mp4parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

/**
 * A DataSource over a file channel, read by the MP4 box parser and the AAC track reader. l is the
 * channel and I the file name; callers may build an empty one and set both fields themselves.
 */
public final class o_2 implements DataSource {
    public FileChannel l;
    public String I;

    public o_2() {
    }

    public o_2(File file) throws FileNotFoundException {
        this.l = new FileInputStream(file).getChannel();
        this.I = file.getName();
    }

    @Override
    public synchronized int read(ByteBuffer byteBuffer) throws IOException {
        return l.read(byteBuffer);
    }

    @Override
    public synchronized long size() throws IOException {
        return l.size();
    }

    @Override
    public synchronized long position() throws IOException {
        return l.position();
    }

    @Override
    public synchronized void position(long nuPos) throws IOException {
        l.position(nuPos);
    }

    @Override
    public synchronized long transferTo(long startPosition, long count, WritableByteChannel sink) throws IOException {
        return l.transferTo(startPosition, count, sink);
    }

    /**
     * Maps the range read-only, so large media files are not copied onto the heap.
     */
    @Override
    public synchronized ByteBuffer map(long startPosition, long size) throws IOException {
        return l.map(FileChannel.MapMode.READ_ONLY, startPosition, size);
    }

    @Override
    public void close() throws IOException {
        l.close();
    }
}
