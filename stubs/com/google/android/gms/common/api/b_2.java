// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Build;

import java.util.function.Function;

import app.core2.CacheKey;
import app.core2.ClientHub;
import app.holder.TaggedHolder;

/**
 * Base of a client for one Google Play services API. b identifies the client (the API and the
 * caller's attribution tag), d turns the status of a failed call into the exception its task
 * fails with, and e is the shared hub that queues the calls of all clients.
 */
public abstract class b_2 {
    public final CacheKey b;
    public final Function<Object, Exception> d;
    public final ClientHub e;

    protected b_2(Context context, TaggedHolder api, a_2 options) {
        if (context == null) {
            throw new NullPointerException("Null context is not permitted.");
        }
        if (api == null) {
            throw new NullPointerException("Api must not be null.");
        }
        String attributionTag = Build.VERSION.SDK_INT >= 30 ? context.getAttributionTag() : null;
        this.b = new CacheKey(api, attributionTag);
        this.d = status -> new Exception(String.valueOf(status));
        this.e = ClientHub.getInstance(context.getApplicationContext());
    }
}
