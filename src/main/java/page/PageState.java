package page;

import event.EventEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Events of a page waiting to be handed to a PageEventListener; SwitchTask (kind 12) hands a
 * copy of them over on the thread it runs on.
 */
public final class PageState {
    public final List<EventEntry> listeners = new ArrayList<>();
}
