// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package androidx.core.view;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import measurement.EventManager;

/**
 * Service task of the analytics SDK that asks the measurement service for the user properties
 * under a prefix and name. No measurement service is bound here (EventManager.service stays
 * null), so the answer is always empty: an empty list in the AtomicReference, whose waiters are
 * woken, or an empty Bundle to the callback.
 */
public final class UserPropertiesTask implements Runnable {

    private final EventManager manager;
    private final AtomicReference result;
    private final String prefix;
    private final String name;
    private final zzq appInfo;
    private final BundleReceiver callback;

    public UserPropertiesTask(EventManager manager, AtomicReference result, String prefix, String name, zzq appInfo) {
        this.manager = manager;
        this.result = result;
        this.prefix = prefix;
        this.name = name;
        this.appInfo = appInfo;
        this.callback = null;
    }

    public UserPropertiesTask(EventManager manager, String prefix, String name, zzq appInfo, BundleReceiver callback, int kind) {
        this.manager = manager;
        this.result = null;
        this.prefix = prefix;
        this.name = name;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d("UserPropertiesTask", "no measurement service for properties " + prefix + "/" + name + " of " + appInfo.l);
        if (result != null) {
            synchronized (result) {
                result.set(new ArrayList<>());
                result.notifyAll();
            }
        } else if (callback != null) {
            try {
                callback.receive(new Bundle());
            } catch (RemoteException e) {
                Log.w("UserPropertiesTask", "Failed to return properties", e);
            }
        }
    }
}
