package camera.samsung;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;

abstract public class SamsungCaptureKeys
{

	/**
	 * These vendor keys are created from name strings and bound the recording frame rate.
	 */
	public final static CaptureRequest.Key RECORDING_MIN_FPS	
		= createKey("samsung.android.control.recordingMinFps");
	public final static CaptureRequest.Key RECORDING_MAX_FPS	
		= createKey("samsung.android.control.recordingMaxFps");

	/**
	 * An Integer request key by name. Keys can be built by name from Android 10 on; before that
	 * there is none (null), and the callers skip it.
	 */
	private static CaptureRequest.Key<Integer> createKey(String name)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return null;
		}
		return new CaptureRequest.Key<>(name, Integer.class);
	}

}
