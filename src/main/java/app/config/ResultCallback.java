/*
 * Adds nothing to BaseCallback; distinct from app.http.ResultCallback, which AppConfigHandler
 * implements.
 */
package app.config;

import app.base.BaseCallback;

public interface ResultCallback extends BaseCallback {
}
