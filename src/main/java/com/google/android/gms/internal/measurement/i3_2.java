package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * One holder with several roles, picked by kind: kind 21 is the interpreter of the
 * measurement scripts (com.google.firebase.messaging.u_2 builds its root scope with it); as a
 * sample-stream format holder (com.calvetec.hohempro.baselib.utils.NotchHelper.read) and as the
 * player-state holder of app.transport.EventStoreTask, I holds the current value.
 */
public final class i3_2 {

    public final int l;
    public Object I;

    public i3_2(int kind) {
        this.l = kind;
    }

    /**
     * As the interpreter: a name reference (k_2) gives the name's value in scope, a call (n_2)
     * calls the function its name has in scope with the arguments evaluated first; any other
     * value is already evaluated.
     */
    public m_2 E(ScriptScope scope, m_2 value) {
        if (value instanceof k_2) {
            return scope.lookup(((k_2) value).name);
        }
        if (value instanceof n_2) {
            n_2 call = (n_2) value;
            m_2 function = scope.lookup(call.name);
            if (!(function instanceof ScriptFunction)) {
                throw new IllegalArgumentException(call.name + " is not a function");
            }
            List<m_2> arguments = new ArrayList<>();
            for (m_2 argument : call.arguments) {
                arguments.add(E(scope, argument));
            }
            return ((ScriptFunction) function).call(arguments);
        }
        return value;
    }
}
