// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

/**
 * Reads the install referrer of a package for the measurement runtime.
 */
public final class InstallReferrerReader {

    public final MeasurementRuntime runtime;

    public InstallReferrerReader(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }
}
