package g1;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * Listener that hears when a network request has finished.
 */
public interface FinishListener {

    void onFinished(DefaultFinishEvent event);
}
