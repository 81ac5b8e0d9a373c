package app.camera.core;

/**
 * Receiver of the filter camera's preview, as handed to CameraDeviceController.setPreviewCallback.
 * The controller only keeps it, so the type only marks who may be set.
 */
public interface PreviewCallback {
}
