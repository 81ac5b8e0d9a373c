package event;

/**
 * Told about a named event of a view or page.
 */
public interface ViewEventListener {
    void onViewEvent(String event);
}
