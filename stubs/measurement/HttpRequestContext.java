// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package measurement;

import analytics.MeasurementManager;
import component.RequestBase;

/**
 * The analytics SDK's HTTP requester: ActionTask kind 3 runs one GET on the measurement worker and
 * posts the result back with ServiceCallback.
 */
public final class HttpRequestContext extends RequestBase {

    public HttpRequestContext(MeasurementManager runtime) {
        super(runtime);
    }
}
