// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * Event-editing engine of one app: runs its configured rules over each logged event. The result
 * stays in edited until the next event.
 */
public final class EventEditingEngine {

    /** One editing rule: may replace state.current or add to state.created; returns whether it applied. */
    public interface Rule {
        boolean apply(EditedEvents state);
    }

    public final EditedEvents edited = new EditedEvents();

    private final List<Rule> rules;

    public EventEditingEngine(List<Rule> rules) {
        this.rules = rules;
    }

    /**
     * Runs every rule over event; true when at least one applied. A rule that fails ends the run
     * with EventEditingException.
     */
    public boolean applyRules(EditableEvent event) throws EventEditingException {
        edited.start(event);
        boolean applied = false;
        for (Rule rule : rules) {
            try {
                applied |= rule.apply(edited);
            } catch (RuntimeException e) {
                throw new EventEditingException("Rule failed on event " + event.name, e);
            }
        }
        return applied;
    }
}
