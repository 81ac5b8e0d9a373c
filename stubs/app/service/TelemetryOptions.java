// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package app.service;

/**
 * Options of the client telemetry API: the name of the API the records are logged for (sent as
 * "api" with the service request), or null for none.
 */
public final class TelemetryOptions {
    public final String apiName;

    public TelemetryOptions(String apiName) {
        this.apiName = apiName;
    }
}
