/*
 * Adds no methods to BaseCallback; serves as a distinct callback type.
 */
package app.config;

import app.base.BaseCallback;

public interface DataCallback extends BaseCallback {
}
