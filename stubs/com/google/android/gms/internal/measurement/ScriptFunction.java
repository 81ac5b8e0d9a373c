// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * A function value of the measurement scripts, called by the KindValueHolder interpreter with evaluated
 * arguments.
 */
public interface ScriptFunction extends ScriptValue {
    ScriptValue call(List<ScriptValue> arguments);
}
