// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * A call of the measurement scripts: the interpreter looks the function up by name in the scope
 * and calls it with the arguments, each evaluated first.
 */
public final class ScriptCall implements ScriptValue {
    public final String name;
    public final List<ScriptValue> arguments;

    public ScriptCall(String name, List<ScriptValue> arguments) {
        this.name = name;
        this.arguments = arguments;
    }
}
