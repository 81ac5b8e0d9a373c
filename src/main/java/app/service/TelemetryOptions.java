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
