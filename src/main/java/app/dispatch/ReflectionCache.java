/*
 * Static slots that share one Method, a checked flag and a lock object.
 */
package app.dispatch;

import java.lang.reflect.Method;

public abstract class ReflectionCache {
    public static Method method;
    public static boolean checked;
    public static final Object lock = new Object();
}
