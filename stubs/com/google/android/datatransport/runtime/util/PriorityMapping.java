package com.google.android.datatransport.runtime.util;

import com.google.android.datatransport.Priority;

/**
 * Stands in for transport-runtime's PriorityMapping (not in this build): the number a priority is
 * stored as in the event database.
 */
public final class PriorityMapping {
    private PriorityMapping() {
    }

    public static int toInt(Priority priority) {
        switch (priority) {
            case DEFAULT:
                return 0;
            case VERY_LOW:
                return 1;
            case HIGHEST:
                return 2;
            default:
                throw new IllegalArgumentException("PriorityMapping is missing known Priority value " + priority);
        }
    }
}
