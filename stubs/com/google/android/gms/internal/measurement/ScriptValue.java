// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * A value of the measurement scripts that FourSlotHolder runs through the KindValueHolder
 * interpreter. UNDEFINED is the undefined value, the result of running no statement.
 */
public interface ScriptValue {
    ScriptValue UNDEFINED = new ScriptValue() {
        @Override
        public String toString() {
            return "undefined";
        }
    };
}
