// Stand-in for part of the wireless-microphone audio SDK (not served): its error with its code.
package exception;

/**
 * Failure of the audio SDK with its error code: 10000 not initialised, 10002 no Bluetooth on the
 * device, 10003 app key refused.
 */
public class SdkException extends RuntimeException {

    public final int code;

    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }
}
