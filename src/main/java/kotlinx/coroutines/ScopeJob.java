package kotlinx.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;

/**
 * The job element (key JobKey.INSTANCE) that CoroutineScopes.scopeOf adds to a context that has none. It is active as long as
 * its parent is, or always when it has no parent.
 */
public class ScopeJob extends AbstractCoroutineContextElement implements JobElement {

    public final JobElement parent;

    public ScopeJob(JobElement parent) {
        super(JobKey.INSTANCE);
        this.parent = parent;
    }

    @Override
    public boolean isActive() {
        return parent == null || parent.isActive();
    }
}
