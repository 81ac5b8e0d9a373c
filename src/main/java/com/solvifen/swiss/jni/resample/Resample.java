package com.solvifen.swiss.jni.resample;

public class Resample {
    //records the native Swiss handle
    public final long nativeHandle;

    static {
        System.loadLibrary("jni-resample");
    }

    /**
     * constructor
     *
     * @param sampleRateIn  input sample rate
     * @param sampleRateOut output sample rate
     */
    public Resample(int sampleRateIn, int sampleRateOut) {
        // The channel count is always 2. The handle is final, so each Resample owns exactly one
        // native resampler for its whole life.
        this.nativeHandle = init(sampleRateIn, sampleRateOut, 2);
    }

    /**
     * audio format converter
     *
     * @param audioBuffer buffer data
     * @param len         data length
     * @return buffer data after convert
     */
    public final byte[] process(byte[] audioBuffer, int len) {
        return resample(nativeHandle, audioBuffer, len);
    }


    /**
     * releases the native Swiss resources.
     */
    public final void release() {
        // A zero handle means init produced no native resampler, so there is nothing to close. The
        // handle is not cleared afterwards.
        if (nativeHandle != 0) {
            close(nativeHandle);
        }
    }

    /**
     * creates the native resampler
     *
     * @param in   input sample rate
     * @param out  output sample rate
     * @param chan channel count
     * @return native handle
     */
    private native long init(int in, int out, int chan);

    private native byte[] resample(long handle, byte[] in, int len);

    private native void close(long handle);

}
