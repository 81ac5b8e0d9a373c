package camera.samsung;

import android.hardware.camera2.CaptureRequest;

import app.camera4.SyncLock;

abstract public class SamsungCaptureKeys extends SyncLock 
{

	/**
	 * These vendor keys are created from name strings and bound the recording frame rate.
	 */
	public final static CaptureRequest.Key RECORDING_MIN_FPS	
		= createKey("samsung.android.control.recordingMinFps");
	public final static CaptureRequest.Key RECORDING_MAX_FPS	
		= createKey("samsung.android.control.recordingMaxFps");

}
