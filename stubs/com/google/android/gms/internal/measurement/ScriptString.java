// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * A string value of the measurement scripts, such as the module name given to require.
 */
public final class ScriptString implements ScriptValue {
    public final String value;

    public ScriptString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
