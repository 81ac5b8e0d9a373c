// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * A number value of the measurement scripts (FourSlotHolder defines runtime.counter as 0.0).
 */
public final class ScriptNumber implements ScriptValue {
    public final Double value;

    public ScriptNumber(Double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
