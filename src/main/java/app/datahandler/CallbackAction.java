package app.datahandler;

/**
 * The remote call of a client API request: kind says which call it is and data is what the call
 * sends. Kind 15 carries the TelemetryData that ProxyTask.sendTelemetry writes to the telemetry
 * service.
 */
public final class CallbackAction {

    public final Object data;
    public final int kind;

    public CallbackAction(Object data, int kind) {
        this.data = data;
        this.kind = kind;
    }
}
