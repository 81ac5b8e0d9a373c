/*
 * BaseCallback that delivers a single String message through onMessage.
 */
package app.config;

import app.base.BaseCallback;

public interface MessageCallback extends BaseCallback {
    void onMessage(String str);
}
