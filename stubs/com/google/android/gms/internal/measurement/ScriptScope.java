// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

/**
 * A variable scope of the measurement scripts run by the KindValueHolder interpreter: names defined here
 * are visible to child scopes, and a name is looked up from the innermost scope outwards.
 */
public final class ScriptScope {
    public final ScriptScope parent;
    public final KindValueHolder interpreter;
    private final Map<String, ScriptValue> values = new HashMap<>();

    public ScriptScope(ScriptScope parent, KindValueHolder interpreter) {
        this.parent = parent;
        this.interpreter = interpreter;
    }

    public ScriptScope newChild() {
        return new ScriptScope(this, interpreter);
    }

    public void define(String name, ScriptValue value) {
        values.put(name, value);
    }

    /** Throws IllegalArgumentException when no scope up the chain defines name. */
    public ScriptValue lookup(String name) {
        for (ScriptScope scope = this; scope != null; scope = scope.parent) {
            if (scope.values.containsKey(name)) {
                return scope.values.get(name);
            }
        }
        throw new IllegalArgumentException(name + " is not defined");
    }
}
