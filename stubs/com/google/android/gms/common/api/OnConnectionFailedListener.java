// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package com.google.android.gms.common.api;

/**
 * Told when an API client failed to connect. No member of it is called.
 */
public interface OnConnectionFailedListener {
}
