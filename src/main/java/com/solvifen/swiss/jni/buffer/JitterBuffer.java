/*
 * Wraps a native jitter buffer: initialize stores the handle native init returns, and release
 * passes that same handle to native delete.
 */
package com.solvifen.swiss.jni.buffer;

public class JitterBuffer {

    static {
        System.loadLibrary("jni-jitterbuffer");
    }

    public long nativeHandle;

    public final void initialize(int size) {
        nativeHandle = init(44100, 2, size, 200);

    }

    public final void release() {
        delete(nativeHandle);
    }

    private native long init(int sampleRate, int channels, int size, int capacity);

    private native void delete(long handle);

}
