/*
 * Checked exception carrying only a message, for configuration errors.
 */
package app.error;

/**
 * 配置异常
 */
public final class ConfigException extends Exception{

    private static final long serialVersionUID = -8641198158155821498L;

    public ConfigException(String message) {
        super(message);
    }
}
