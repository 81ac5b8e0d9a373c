// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import java.util.concurrent.atomic.AtomicReference;

/**
 * In-memory state of the measurement front end: the cached app instance id.
 */
public final class MeasurementFrontendState {

    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
}
