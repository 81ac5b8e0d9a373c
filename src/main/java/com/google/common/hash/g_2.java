package com.google.common.hash;

/**
 * A sink that bytes are fed into; each call returns the sink for chaining.
 */
public interface g_2 {
    /** Feeds all of bytes. */
    g_2 putBytes(byte[] bytes);
}
