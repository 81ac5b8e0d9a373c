// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzq;

/**
 * The measurement service as seen through its Binder: getAppInstanceId asks for the app instance
 * id, setDefaultEventParameters sets the default event parameters of an app.
 */
public interface IMeasurementService extends IInterface {

    String getAppInstanceId(zzq appInfo) throws RemoteException;

    void setDefaultEventParameters(Bundle params, zzq appInfo) throws RemoteException;
}
