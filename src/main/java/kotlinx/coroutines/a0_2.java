package kotlinx.coroutines;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import scope.ContextBoundScope;

public abstract class a0_2 {

    /**
     * Always returns a new ContextBoundScope. The given scope is not changed, because plus builds
     * a new context.
     */
    public static final ContextBoundScope l(v_2 scope) {

        boolean hasElement = ContinuationInterceptor.DefaultImpls.get(scope, a1_2.INSTANCE) != null;

        // Add a new element when the context has none for this key.
        CoroutineContext context = scope;
        if (!hasElement) {
            context = scope.plus(new e1_2(null));
        }

        return new ContextBoundScope(context);
    }
}
