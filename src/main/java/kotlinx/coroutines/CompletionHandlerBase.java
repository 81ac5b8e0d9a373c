package kotlinx.coroutines;

import kotlin.jvm.functions.Function1;

/**
 * Abstract base joining o1_2 with Function1. Subclasses supply invoke.
 */
public abstract class CompletionHandlerBase implements o1_2, Function1 {

}
