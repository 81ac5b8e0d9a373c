package ota;

import com.google.android.exoplayer2.OtaError;

import command.CommandResult;

/**
 * Answer to one command sent to the device: the parsed result, or the error that ended it.
 */
public interface OtaListener {
    void onResult(CommandResult result);

    void onError(OtaError error);
}
