package g1;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * Listener that hears when a network request has finished.
 */
public interface k_2 {

    void onFinished(DefaultFinishEvent event);
}
