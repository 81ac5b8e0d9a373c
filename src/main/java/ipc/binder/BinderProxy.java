/*
 * Client-side AuthInterface that returns its remote binder, null until assigned.
 */
package ipc.binder;

import android.os.IBinder;

public final class BinderProxy implements AuthInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
