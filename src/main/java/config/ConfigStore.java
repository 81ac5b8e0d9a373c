package config;

/**
 * A store of config values that may be held hidden ("[!hex]"): decryptOrDefault gives the plain
 * value, or the default when the value is absent or cannot be read.
 */
public interface ConfigStore {

    String decryptOrDefault(String value, String defaultValue);
}
