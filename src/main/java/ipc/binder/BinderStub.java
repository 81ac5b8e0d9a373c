/*
 * Abstract Binder base for AuthInterface, exposing 0 as its transaction code.
 */
package ipc.binder;

import android.os.Binder;

public abstract class BinderStub extends Binder implements AuthInterface {
    public static final int transactionCode = 0;
}
