package app.codec;

/**
 * Decrypts an encoded string with the key the implementation holds; returns fallback when it
 * cannot be decrypted.
 */
public interface ByteCallback {
    String decrypt(String input, String fallback);
}
