// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * One statement of a measurement script: the expression it evaluates to (eval.Statements reads
 * it out, the KindValueHolder interpreter resolves names and calls in it).
 */
public final class ScriptStatement {
    public final ScriptValue expression;

    public ScriptStatement(ScriptValue expression) {
        this.expression = expression;
    }
}
