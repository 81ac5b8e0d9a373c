/*
 * Builds one shared pool of 100 frames at class load, each with a 2048-byte buffer; frameIndex
 * starts at 0 and nothing here advances it.
 */
package com.solvifen.swiss.provide.domain;

public final class FramePool {
    public static final FramePool instance;
    public int frameIndex;
    public AudioFrame[] frames;

    static {
        FramePool pool = new FramePool();
        pool.frames = new AudioFrame[100];
        pool.frameIndex = 0;
        int index = 0;

        for(int length = pool.frames.length; index < length; ++index) {
            AudioFrame frame = new AudioFrame();
            frame.buffer = new byte[2048];
            pool.frames[index] = frame;
        }

        instance = pool;
    }
}
