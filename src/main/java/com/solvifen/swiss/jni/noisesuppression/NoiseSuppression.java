/*
 * Wraps a native noise suppressor whose handle is set by initialize; every other method passes
 * that handle to native code, so initialize must run first.
 */
package com.solvifen.swiss.jni.noisesuppression;

public class NoiseSuppression {

    static {
        System.loadLibrary("jni-noisesuppression");
    }

    public long nativeHandle;

    public final void setIgnoreChannel() {
        // Always passes channel 0, and the native success flag is dropped, as it is in
        // setParameter.
        nativeSetIgnoreChannel(nativeHandle, (short)0);
    }

    public final void initialize(int channel) {
        // Sample rate is fixed at 48000 and sample size at 2.
        nativeHandle = nativeInit(channel, 48000, 2);
    }

    public final byte[] process(byte[] data, int length) {
        byte[] b = nativeProcess(nativeHandle, data, length);
        return b;
    }

    public final int getBlockSize() {
        return nativeGetBlockSize(nativeHandle);
    }

    public final void setParameter(float decay) {
        nativeSetParameter(nativeHandle, decay);
    }

    private native long nativeInit(int channel, int sampleRate, int sampleSize);

    private native boolean nativeSetIgnoreChannel(long handle, short ignoreChannel);

    private native int nativeGetBlockSize(long handle);

    private native byte[] nativeProcess(long handle, byte[] input, int length);

    private native boolean nativeSetParameter(long handle, float decay);
}
