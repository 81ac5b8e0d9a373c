// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzau;

/**
 * The measurement service's side of a connection: bundles one event of an app into the bytes the
 * service would upload.
 */
public interface EventBundler {

    byte[] bundleEvent(zzau event, String appId) throws RemoteException;
}
