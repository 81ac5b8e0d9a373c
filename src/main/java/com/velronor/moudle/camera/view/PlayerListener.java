package com.velronor.moudle.camera.view;

/**
 * Owner of an example video layout (ExampleVideoProLayout.setListener). It declares no members.
 */
public interface PlayerListener {
}
