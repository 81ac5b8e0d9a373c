package listener;

import com.google.android.exoplayer2.OtaError;

import command.CommandResult;

/**
 * Callback of a request waiting for the device's response: told when the wait timed out, or of
 * the error raised for it.
 */
public interface OtaListener {
    void onTimeout(CommandResult request);

    void onError(OtaError error);
}
