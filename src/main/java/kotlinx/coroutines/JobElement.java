package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * A CoroutineContext element whose implementers tell whether they are active.
 */
public interface JobElement extends CoroutineContext.Element {
    boolean isActive();
}
