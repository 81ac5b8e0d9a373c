// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package api;

import com.google.android.gms.common.api.ApiOptions;

/**
 * The options of an API that takes none; the single instance is shared by every client.
 */
public final class NoOptions implements ApiOptions {
    public static final NoOptions INSTANCE = new NoOptions();

    private NoOptions() {
    }
}
