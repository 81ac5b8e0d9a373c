package event;

/**
 * One event a PageState holds until its listener is told of it (PageEventListener.onEvent).
 */
public interface EventEntry {
}
