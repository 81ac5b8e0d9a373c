package queue;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import request.Request;
import request.RequestDispatcher;

/**
 * Requests waiting to be run. add keeps a request as pending and hands it to the queue's
 * dispatcher, which takes it out of the pending set (remove) before it runs.
 */
public final class RequestQueue {
    private static final Set<Request> pending = ConcurrentHashMap.newKeySet();

    public final RequestDispatcher dispatcher;

    public RequestQueue(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void add(Request request) {
        pending.add(request);
        dispatcher.dispatch(request);
    }

    /** Takes request out of the pending set; false when it was not pending. */
    public static boolean remove(Request request) {
        return pending.remove(request);
    }
}
