package measurement;

/**
 * Stand-in for the analytics SDK's error-event reporter (the SDK reports to its vendor's servers,
 * which cannot be reached here): it holds the measurement sink that its "_err" events are logged
 * to (ActionTask kind 6 builds and logs each event there).
 */
public final class DeviceStore {
    /** The AppMeasurementSink the events go to. */
    public final Object sink;

    public DeviceStore(Object sink) {
        this.sink = sink;
    }
}
