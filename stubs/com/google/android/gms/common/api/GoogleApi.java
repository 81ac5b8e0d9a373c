// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Build;

import java.util.function.Function;

import app.core2.CacheKey;
import app.core2.ClientHub;
import app.holder.TaggedHolder;

/**
 * Base of a client for one Google Play services API. apiKey identifies the client (the API and
 * the caller's attribution tag), statusExceptionMapper turns the status of a failed call into
 * the exception its task fails with, and clientHub is the shared hub that queues the calls of
 * all clients.
 */
public abstract class GoogleApi {
    public final CacheKey apiKey;
    public final Function<Object, Exception> statusExceptionMapper;
    public final ClientHub clientHub;

    protected GoogleApi(Context context, TaggedHolder api, a_2 options) {
        if (context == null) {
            throw new NullPointerException("Null context is not permitted.");
        }
        if (api == null) {
            throw new NullPointerException("Api must not be null.");
        }
        String attributionTag = Build.VERSION.SDK_INT >= 30 ? context.getAttributionTag() : null;
        this.apiKey = new CacheKey(api, attributionTag);
        this.statusExceptionMapper = status -> new Exception(String.valueOf(status));
        this.clientHub = ClientHub.getInstance(context.getApplicationContext());
    }
}
