// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package api;

/**
 * A connection to one Play services API, as an API's client builder makes it. The telemetry
 * client is one; callers cast to the concrete client for its service.
 */
public interface ApiClient {
}
