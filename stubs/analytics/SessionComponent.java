// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package analytics;

/**
 * The measurement runtime's session part: DelegateHolder kind 25 holds one and starts, expires and
 * resumes sessions through it. manager is the MeasurementManager whose settings, clock, log and
 * event front end the session code uses.
 */
public final class SessionComponent {

    public final Object manager;

    public SessionComponent(MeasurementManager manager) {
        this.manager = manager;
    }

    /** Throws unless called on the measurement worker thread, where all session work runs. */
    public void checkWorkerThread() {
        ((MeasurementManager) manager).executor.checkOnWorkerThread();
    }

    /** Throws when the runtime this component belongs to was not created. */
    public void checkInitialized() {
        MeasurementManager.checkInitialized(manager);
    }
}
