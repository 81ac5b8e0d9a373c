// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.content.Context;

import com.xiaomi.mipush.sdk.AssemblePushType;

import java.util.EnumSet;
import java.util.Set;

/**
 * The third-party push channels (AssemblePushType) the manifest check has gone over for this app.
 */
public final class PushRegistrar {

    private static volatile PushRegistrar instance;

    private final Set<AssemblePushType> messageTypes = EnumSet.noneOf(AssemblePushType.class);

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
    public synchronized boolean setMessageTypes(AssemblePushType type) {
        return messageTypes.add(type);
    }
}
