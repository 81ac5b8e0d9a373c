/*
 * Holds one audio frame's byte arrays with device and host timestamps; toString prints both frame
 * arrays and the timestamps but not buffer.
 */
package com.solvifen.swiss.provide.domain;

import java.util.Arrays;

public final class AudioFrame {
    public byte[] buffer;
    public byte[] orgFrame;
    public byte[] parserFrame;
    public long deviceTime;
    public long hostTime;


    public AudioFrame() {
    }

    @Override
    public final String toString() {
        return "AudioFrame{deviceTime=" + deviceTime + ", hostTime=" + hostTime + ", orgFrame=" + Arrays.toString(orgFrame) + ", parserFrame=" + Arrays.toString(parserFrame) + '}';
    }
}
