package com.velronor.moudle.camera.activity;

/**
 * Told the path of a thumbnail once it has been saved to the album.
 */
public interface CameraThumbnailListener {
    void onThumbnailSaved(String path);
}
