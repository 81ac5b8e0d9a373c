/*
 * Pairs a callback adapter with the listener that reads it.
 */
package app.media2;

import com.calvetec.hohempro.activity.ServiceCallbackAdapter;

public final class ListenerHolder {
    public ServiceCallbackAdapter activity;
    public RecorderListener listener;
}
