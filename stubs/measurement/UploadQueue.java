package measurement;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;

/**
 * Stand-in for the analytics SDK's event utilities (the SDK reports to its vendor's servers, which
 * cannot be reached here): builds events and hands result bytes back to a caller's callback.
 */
public final class UploadQueue {

    /** The measurement runtime these utilities belong to. */
    public final Object runtime;

    public UploadQueue(Object runtime) {
        this.runtime = runtime;
    }

    /** An event with its parameters, origin and time in ms. */
    public zzau createEvent(String name, Bundle params, String origin, long timestamp, boolean checkNames) {
        return new zzau(name, new zzas(params == null ? new Bundle() : params), origin, timestamp);
    }

    /** Hands bytes to callback under key "r"; a failing callback is logged. */
    public void sendBytes(BundleReceiver callback, byte[] bytes) {
        Bundle result = new Bundle();
        result.putByteArray("r", bytes);
        try {
            callback.receive(result);
        } catch (RemoteException e) {
            Log.w("UploadQueue", "Error returning byte array to wrapper", e);
        }
    }
}
