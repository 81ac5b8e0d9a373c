// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package component;

/** Base of the analytics SDK's network requests: the measurement runtime they run in. */
public abstract class RequestBase {

    public final Object runtime;

    protected RequestBase(Object runtime) {
        this.runtime = runtime;
    }
}
