package com.googlecode.mp4parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

/**
 * A DataSource over a file channel, read by the MP4 box parser and the AAC track reader, with its
 * channel and file name; callers may build an empty one and set both fields themselves.
 */
public final class FileChannelDataSource implements DataSource {
    public FileChannel channel;
    public String fileName;

    public FileChannelDataSource() {
    }

    public FileChannelDataSource(File file) throws FileNotFoundException {
        this.channel = new FileInputStream(file).getChannel();
        this.fileName = file.getName();
    }

    @Override
    public synchronized int read(ByteBuffer byteBuffer) throws IOException {
        return channel.read(byteBuffer);
    }

    @Override
    public synchronized long size() throws IOException {
        return channel.size();
    }

    @Override
    public synchronized long position() throws IOException {
        return channel.position();
    }

    @Override
    public synchronized void position(long nuPos) throws IOException {
        channel.position(nuPos);
    }

    @Override
    public synchronized long transferTo(long startPosition, long count, WritableByteChannel sink) throws IOException {
        return channel.transferTo(startPosition, count, sink);
    }

    /**
     * Maps the range read-only, so large media files are not copied onto the heap.
     */
    @Override
    public synchronized ByteBuffer map(long startPosition, long size) throws IOException {
        return channel.map(FileChannel.MapMode.READ_ONLY, startPosition, size);
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }
}
