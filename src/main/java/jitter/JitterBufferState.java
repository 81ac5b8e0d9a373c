package jitter;

import com.solvifen.swiss.jni.buffer.JitterBuffer;

/**
 * The jitter buffer the microphone stream is smoothed with, and whether it is in use.
 */
public final class JitterBufferState {
    public JitterBuffer buffer;
    public boolean active;
}
