/*
 * Declares an empty interface with no methods or constants.
 */
package com.velronor.moudle.camera.view;

public interface ViewCallback {
}
