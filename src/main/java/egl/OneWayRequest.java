package egl;

import android.os.Bundle;

/**
 * Mode 0 expects an "ack" reply; other modes expect a data bundle.
 */
public final class OneWayRequest extends IpcRequest {
    public final int mode;

    public OneWayRequest(int requestId, Bundle bundle, int mode) {
        // Mode 1 uses request type 1, every other mode request type 2.
        super(requestId, mode != 1 ? 2 : 1, bundle);
        this.mode = mode;
    }
}
