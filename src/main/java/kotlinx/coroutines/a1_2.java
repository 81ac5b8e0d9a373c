package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public final class a1_2 implements CoroutineContext.Key {
    /**
     * Has no state. Use the shared instance INSTANCE as the lookup key.
     */
    public static final a1_2 INSTANCE = new a1_2();
}
