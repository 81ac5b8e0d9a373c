package io.buffer;

/**
 * Source of raw byte blocks of a requested length, addressed by a boxed Integer index.
 */
public interface DataSource {
    byte[] readBlock(int length, Integer index);
}
