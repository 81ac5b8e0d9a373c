package kotlinx.coroutines;

/**
 * Base of an event loop that runs on one thread; subclasses name that thread with getThread().
 */
public abstract class ThreadEventLoop {

    public abstract Thread getThread();
}
