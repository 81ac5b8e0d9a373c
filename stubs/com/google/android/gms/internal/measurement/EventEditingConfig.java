// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * The event-editing configuration of one app: the rules its engine is built from.
 */
public final class EventEditingConfig {

    public final List<EventEditingEngine.Rule> rules;

    public EventEditingConfig(List<EventEditingEngine.Rule> rules) {
        this.rules = rules;
    }

    /** Number of rules; 0 means editing is off for the app. */
    public int ruleCount() {
        return rules.size();
    }
}
