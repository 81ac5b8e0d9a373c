package kotlinx.coroutines;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import scope.ContextBoundScope;

public abstract class CoroutineScopes {

    /**
     * Always returns a new ContextBoundScope. The given dispatcher is not changed, because plus builds
     * a new context.
     */
    public static final ContextBoundScope scopeOf(DelegatingDispatcher dispatcher) {

        boolean hasElement = ContinuationInterceptor.DefaultImpls.get(dispatcher, JobKey.INSTANCE) != null;

        // Add a new element when the context has none for this key.
        CoroutineContext context = dispatcher;
        if (!hasElement) {
            context = dispatcher.plus(new ScopeJob(null));
        }

        return new ContextBoundScope(context);
    }
}
