package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine dispatcher that hands every block to the dispatcher it wraps (SharedDispatchers holds the
 * default and the IO one). Being a CoroutineContext, it can start a scope (CoroutineScopes.scopeOf).
 */
public class DelegatingDispatcher extends CoroutineDispatcher {

    public final CoroutineDispatcher delegate;

    public DelegatingDispatcher(CoroutineDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        delegate.dispatch(context, block);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return delegate.isDispatchNeeded(context);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
