/*
 * Holds one static, string-keyed map of objects shared across the process.
 */
package app.common;

import java.util.HashMap;

public abstract class SharedCache {
    public static final HashMap<String, Object> cache = new HashMap<>();
}
