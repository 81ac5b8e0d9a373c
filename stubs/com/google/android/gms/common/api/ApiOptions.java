// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package com.google.android.gms.common.api;

/**
 * The options an API client is created with. An API that takes none uses api.NoOptions.
 */
public interface ApiOptions {
}
