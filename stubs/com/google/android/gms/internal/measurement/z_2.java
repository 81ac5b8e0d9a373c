// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

/**
 * Client side of the install referrer service's Binder interface.
 */
public final class z_2 extends b5.BaseProxy implements IGetInstallReferrerService {

    public z_2(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
