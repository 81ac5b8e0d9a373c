/*
 * Checked exception with a message and cause that failed IPC requests carry.
 */
package egl;

public final class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
