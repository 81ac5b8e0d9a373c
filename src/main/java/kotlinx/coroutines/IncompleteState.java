package kotlinx.coroutines;

/**
 * Marks a job state that has not completed yet (ActiveState is the plain active state, CompletionHandlerBase a completion
 * handler). It declares nothing; callers only test for and pass the type.
 */
public interface IncompleteState {
}
