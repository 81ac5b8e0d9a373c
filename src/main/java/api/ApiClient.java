package api;

/**
 * A connection to one Play services API, as an API's client builder makes it. The telemetry
 * client is one; callers cast to the concrete client for its service.
 */
public interface ApiClient {
}
