// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

/**
 * Client side of the install referrer service's Binder interface.
 */
public final class InstallReferrerServiceProxy extends b5.BaseProxy implements IGetInstallReferrerService {

    public InstallReferrerServiceProxy(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
