package app.transfer;

/**
 * Outcome of a transfer: onComplete with the result and its extra text, or onError2 with the
 * failure message.
 */
public interface TransferCallback {
    void onComplete(String result, String extra);

    void onError2(String msg);
}
