// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.content.Context;

import com.xiaomi.mipush.sdk.e_2;

import java.util.EnumSet;
import java.util.Set;

/**
 * The third-party push channels (e_2) the manifest check has gone over for this app.
 */
public final class PushRegistrar {

    private static volatile PushRegistrar instance;

    private final Set<e_2> messageTypes = EnumSet.noneOf(e_2.class);

    private PushRegistrar() {
    }

    public static PushRegistrar getInstance(Context context) {
        if (instance == null) {
            synchronized (PushRegistrar.class) {
                if (instance == null) {
                    instance = new PushRegistrar();
                }
            }
        }
        return instance;
    }

    /** Adds the channel; returns false when it was there already. */
    public synchronized boolean setMessageTypes(e_2 type) {
        return messageTypes.add(type);
    }
}
