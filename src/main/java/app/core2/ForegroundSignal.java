/*
 * Forwards background-state changes to the adapter's Handler as message 1 carrying a Boolean, so
 * they are handled on that Handler's thread.
 */
package app.core2;

import android.os.Handler;

public final class ForegroundSignal implements DeviceRegistry {

    public final TagAdapter adapter;

    public ForegroundSignal(TagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // app.core2.DeviceRegistry
    public final void onBackgroundChanged(boolean z10) {
        Handler handler = this.adapter.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(z10)));
    }
}
