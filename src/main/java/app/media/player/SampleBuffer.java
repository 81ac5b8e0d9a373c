/*
 * Pairs one media sample's data buffer with its timestamp.
 */
package app.media.player;

import java.nio.ByteBuffer;

public final class SampleBuffer {

    public ByteBuffer data;
    public long timeUs;
}
