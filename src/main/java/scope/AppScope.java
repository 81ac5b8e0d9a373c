package scope;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine scope of app-wide UI work (page switchers, recorder status callbacks). The static
 * context is the main-thread dispatcher; a scope instance runs in the context it was made with.
 */
public class AppScope implements CoroutineScope {

    public static final CoroutineDispatcher dispatcher = Dispatchers.getMain();
    public static final CoroutineContext context = dispatcher;

    private final CoroutineContext coroutineContext;

    public AppScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public String toString() {
        return "AppScope(coroutineContext=" + coroutineContext + ')';
    }
}
