/*
 * Runnable that forwards a progress value to the upgrade helper of the current OTA session. It
 * reads the static ErrorSink.callback when it runs, not when it is created, and does nothing if
 * that callback or the session is null.
 */
package bluetooth;

import com.google.common.base.MultiListener;

import app.ble3.BleManager;
import app.draft.schema.DraftSchemaValidator;
import ota.OtaController;
import ota.OtaSession;

public final class ProgressUpdater implements Runnable
{
	public final ErrorSink owner;
	public final float progress;
	
	
	public ProgressUpdater(ErrorSink errorSink, int i, float progress)
	{
		super();
		this.owner = errorSink;
		this.progress = progress;
	}

	@Override
	public void run()
	{
		if (ErrorSink.callback != null)
		{
			MultiListener holder = ErrorSink.callback;
			float f = this.progress;
			OtaSession session = ((OtaController) holder.target).config;
			// The cast to int truncates, so 99.9 posts 99.
			if (session != null)
			{
				((DraftSchemaValidator) ((BleManager) session).upgradeHelper).postProgress((int) f);
			}
		}
	}
}
