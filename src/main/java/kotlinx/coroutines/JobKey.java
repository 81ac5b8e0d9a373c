package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public final class JobKey implements CoroutineContext.Key {
    /**
     * Has no state. Use the shared instance INSTANCE as the lookup key.
     */
    public static final JobKey INSTANCE = new JobKey();
}
