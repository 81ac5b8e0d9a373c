package adapter;

/**
 * Click callback of TopHomeAdapter2's items. The holder casts it to the CameraActionDispatcher
 * that implements it and acts on that dispatcher's target view.
 */
public interface CameraPermissionCallback {
}
