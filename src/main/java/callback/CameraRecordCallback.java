package callback;

/**
 * Tag-select listener of a FlowTagLayout. The layout's click handling casts it to the
 * CameraActionDispatcher that implements it and reports the chosen tags there.
 */
public interface CameraRecordCallback {
}
