package codec;

/**
 * Turns one block of bytes into another (for example an audio codec step); may return null.
 */
public interface ByteTransformer {
    byte[] transform(byte[] data);
}
