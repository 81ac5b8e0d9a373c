/*
 * Interface with no methods, so implementing it requires nothing.
 */
package com.velronor.moudle.camera.view;

public interface EmptyCallback {
}
