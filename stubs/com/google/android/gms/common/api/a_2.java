// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package com.google.android.gms.common.api;

/**
 * Marks the options object a client hands to its API base (GoogleApi) together with the API it uses.
 */
public interface a_2 {
}
