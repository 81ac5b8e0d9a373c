package com.velronor.moudle.camera.view;

/**
 * Owner of an example video layout (ExampleVideoProLayout.setListener). It declares no members.
 */
public interface PlayerListener {

    /** The layout's surface is ready; its result video (if any) starts playing next. */
    void onReady();
}
