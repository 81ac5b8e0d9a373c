package app.core2;

import android.os.Bundle;

/**
 * Told when a client of a bound Google Play services API gets its service connection, and when
 * that connection is suspended (the cause is one of the client's suspension codes).
 */
public interface ConnectionListener {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
