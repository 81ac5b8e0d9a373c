// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * Failure of an event-editing rule while the editing engine runs over one event.
 */
public final class EventEditingException extends Exception {

    public EventEditingException(String message, Throwable cause) {
        super(message, cause);
    }
}
