package egl;

import android.util.SparseArray;

/**
 * Messenger client whose responses egl.MessageHandler kind 0 matches to pendingRequests by
 * request id. Once no request is pending the client is idle.
 */
public final class IpcClient {
    public final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();
    public boolean idle = true;

    /** Call while holding this client's lock after a request was removed. */
    public void checkIdle() {
        idle = pendingRequests.size() == 0;
    }
}
