/*
 * Declares a callback type that adds no members to BaseCallback.
 */
package app.config;

import app.base.BaseCallback;

public interface RegisterView extends BaseCallback {
}
