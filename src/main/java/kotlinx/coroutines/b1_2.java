package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * A CoroutineContext element whose implementers tell whether they are active.
 */
public interface b1_2 extends CoroutineContext.Element {
    boolean isActive();
}
