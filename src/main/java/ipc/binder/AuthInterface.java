/*
 * Marker Binder interface with no members beyond IInterface's asBinder.
 */
package ipc.binder;

import android.os.IInterface;

public interface AuthInterface extends IInterface {
}
