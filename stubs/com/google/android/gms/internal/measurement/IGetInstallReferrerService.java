// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import android.os.IInterface;

/**
 * The Binder interface of the install referrer service, as handed over by the service connection.
 */
public interface IGetInstallReferrerService extends IInterface {
}
