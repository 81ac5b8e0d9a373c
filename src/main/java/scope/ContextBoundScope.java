package scope;

import kotlin.coroutines.CoroutineContext;

/** The scope kotlinx.coroutines.CoroutineScopes.scopeOf builds around a context that has been given a Job. */
public final class ContextBoundScope extends AppScope {

    public ContextBoundScope(CoroutineContext coroutineContext) {
        super(coroutineContext);
    }
}
