/*
 * Runnable that shows the result dialog of a firmware upgrade: type 0 shows the failure dialog
 * with the message, and any other type shows the success dialog with the device model name and the
 * message.
 */
package firmware.upgrade;

import android.content.Context;

import app.ble2.BleServerHolder;
import app.device.DialogUtils;

public final class UpgradeMessageTask implements Runnable
{
	public final int type;
	public final Context context;
	public final String message;
	
	public UpgradeMessageTask(Context context, String message, int type)
	{
		this.type 		= type;
		this.context 	= context;
		this.message 	= message; 
	}

	@Override
	public void run()
	{
		final String des;
		switch (this.type)
		{
		case 0:
			DialogUtils.getInstance().showUpgradeFailDialog(context, message);
			break;
		default:
			// The model name is read from BleServerHolder.server when the task runs.
			des = BleServerHolder.server.getDeviceModelName();
			DialogUtils.getInstance().showUpgradeSuccessDialog(context, des, message);
			break;
		}
	}
}
