/*
 * Hands out one shared Callback, built on the first request from the application context, or from
 * the given context when that is null. The lock on INSTANCE keeps two concurrent first calls from
 * building two instances, and later calls return the stored one.
 */
package app.di;

import android.content.Context;

import app.utils.Callback;

public final class ServiceHolder {
    public static final ServiceHolder INSTANCE = new ServiceHolder();
    public Callback service = null;

    public static Callback getService(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.service == null) {
                Context appCtx = context.getApplicationContext() != null
                        ? context.getApplicationContext()
                        : context;
                INSTANCE.service = new Callback(appCtx);
            }
            return INSTANCE.service;
        }
    }
}
