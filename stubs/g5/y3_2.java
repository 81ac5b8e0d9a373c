// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.Context;

/**
 * The measurement runtime: the parts every measurement component reaches through it. e the
 * preferences, f the log, g the worker, i the value helpers, j the log name formatter, n the
 * front end's state. f, g and h check that a part was created before it is used.
 */
public final class y3_2 {

    public final n3_2 e;
    public final e3_2 f;
    public final x3_2 g;
    public final x5_2 i;
    public final NameFormatter j;
    public final u4_2 n;

    public y3_2(Context context) {
        f = new e3_2();
        e = new n3_2(context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE));
        g = new x3_2();
        i = new x5_2(f);
        j = new NameFormatter();
        n = new u4_2();
    }

    public static void f(Object component) {
        checkCreated(component);
    }

    public static void g(Object component) {
        checkCreated(component);
    }

    public static void h(Object component) {
        checkCreated(component);
    }

    private static void checkCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
