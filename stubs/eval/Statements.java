// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package eval;

import com.google.android.gms.internal.measurement.ScriptStatement;
import com.google.android.gms.internal.measurement.ScriptValue;

/**
 * Turns a measurement-script statement into the value it stands for; an empty statement is the
 * undefined value.
 */
public final class Statements {
    private Statements() {
    }

    public static ScriptValue evaluate(ScriptStatement statement) {
        return statement.expression == null ? ScriptValue.UNDEFINED : statement.expression;
    }
}
