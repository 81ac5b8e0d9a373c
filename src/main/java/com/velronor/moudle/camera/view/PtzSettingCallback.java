package com.velronor.moudle.camera.view;

/**
 * The listener of a PtzSettingItemView: the settings view that opened the item's details. Its back
 * button casts it to that view to show the settings list again.
 */
public interface PtzSettingCallback {
}
