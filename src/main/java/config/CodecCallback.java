package config;

/**
 * The SBC codec role of a controller: init sets up the decoder, decode turns one encoded packet into
 * PCM (null when nothing comes out), releaseCodec frees it again. The same role reads "[!hex]"
 * config values through decryptOrDefault.
 */
public interface CodecCallback {

    void init();

    byte[] decode(byte[] data);

    void releaseCodec();

    int getErrorCode();

    String decryptOrDefault(String value, String defaultValue);
}
