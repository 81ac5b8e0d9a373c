package kotlinx.coroutines;

import kotlin.jvm.functions.Function1;

/**
 * Abstract base joining IncompleteState with Function1. Subclasses supply invoke.
 */
public abstract class CompletionHandlerBase implements IncompleteState, Function1 {

}
