// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * A name reference of the measurement scripts: the interpreter replaces it with the value the
 * name has in the scope the statement runs in.
 */
public final class ScriptReference implements ScriptValue {
    public final String name;

    public ScriptReference(String name) {
        this.name = name;
    }
}
