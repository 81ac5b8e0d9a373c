// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Receiver of one result Bundle from the measurement service (for example the app instance id
 * under key "r").
 */
public interface BundleReceiver {

    void receive(Bundle result) throws RemoteException;
}
