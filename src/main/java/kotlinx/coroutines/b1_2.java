package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * A CoroutineContext element whose implementers must also provide l().
 */
public interface b1_2 extends CoroutineContext.Element {
    boolean l();
}
