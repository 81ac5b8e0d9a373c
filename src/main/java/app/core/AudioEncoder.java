package app.core;

/**
 * Pacing state of an audio encoder that AppController.queueInputAudio feeds: the time of its last
 * input, whether it is waiting, and the lock a producer that runs too far ahead waits on.
 */
public final class AudioEncoder {
    public volatile long lastInputNanos;
    public volatile boolean waiting;
    public final Object lock = new Object();
}
