package app.os;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of a remote binder interface: calls are written into parcels headed by descriptor
 * and sent with remote.transact.
 */
public abstract class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    /** flags is not needed for the one-way calls made through this proxy. */
    protected BinderProxy(IBinder remote, String descriptor, int flags) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
