package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * One holder with several roles, picked by kind: kind 21 is the interpreter of the
 * measurement scripts (com.google.firebase.messaging.FourSlotHolder builds its root scope with it); as a
 * sample-stream format holder (com.calvetec.hohempro.baselib.utils.NotchHelper.read) and as the
 * player-state holder of app.transport.EventStoreTask, value holds the current value.
 */
public final class KindValueHolder {

    public final int kind;
    public Object value;

    public KindValueHolder(int kind) {
        this.kind = kind;
    }

    /**
     * As the interpreter: a name reference (ScriptReference) gives the name's value in scope, a call (ScriptCall)
     * calls the function its name has in scope with the arguments evaluated first; any other
     * expression is already a value.
     */
    public ScriptValue evaluate(ScriptScope scope, ScriptValue expression) {
        if (expression instanceof ScriptReference) {
            return scope.lookup(((ScriptReference) expression).name);
        }
        if (expression instanceof ScriptCall) {
            ScriptCall call = (ScriptCall) expression;
            ScriptValue function = scope.lookup(call.name);
            if (!(function instanceof ScriptFunction)) {
                throw new IllegalArgumentException(call.name + " is not a function");
            }
            List<ScriptValue> arguments = new ArrayList<>();
            for (ScriptValue argument : call.arguments) {
                arguments.add(evaluate(scope, argument));
            }
            return ((ScriptFunction) function).call(arguments);
        }
        return expression;
    }
}
