package page;

import event.EventEntry;

/**
 * Told of each event a PageState holds.
 */
public interface PageEventListener {
    void onEvent(EventEntry entry);
}
