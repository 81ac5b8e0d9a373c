package egl;

import android.os.Bundle;
import android.util.Log;

/**
 * One request sent through IpcClient, answered once by a response message: requestId matches the
 * response's arg1, type is the request kind and data its arguments. The first complete or fail
 * decides the outcome, kept in result or error; later calls are ignored.
 */
public abstract class IpcRequest {
    public final int requestId;
    public final int type;
    public final Bundle data;

    public boolean finished;
    public Bundle result;
    public ClientException error;

    protected IpcRequest(int requestId, int type, Bundle data) {
        this.requestId = requestId;
        this.type = type;
        this.data = data;
    }

    public final synchronized void complete(Bundle response) {
        if (finished) {
            return;
        }
        finished = true;
        result = response;
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Finishing " + this + " with " + response);
        }
    }

    public final synchronized void fail(ClientException exception) {
        if (finished) {
            return;
        }
        finished = true;
        error = exception;
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Failing " + this + " with " + exception);
        }
    }

    @Override
    public String toString() {
        return "Request { what=" + type + " id=" + requestId + " }";
    }
}
