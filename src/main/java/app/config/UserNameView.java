package app.config;

import base.BaseCallback;

/**
 * Marker interface that declares nothing beyond what BaseCallback provides.
 */
public interface UserNameView extends BaseCallback {
}
