/*
 * Timeout Runnable whose type picks the action on a ScanDispatcher: type 0 cancels a pending scan,
 * and any other type stops a scan that is still running.
 */
package bluetooth;

import logging.AppLog;

public final class BleScanTimeoutTask implements Runnable
{
	public final int type;
	public final ScanDispatcher dispatcher;
	
	
	public BleScanTimeoutTask(ScanDispatcher bleScanner, int type)
	{
		super();
		this.type 	= type;
		this.dispatcher 	= bleScanner;
	}

	
	@Override
	public void run()
	{
		switch (this.type)
		{
		case 0:
			if (this.dispatcher.stopPending)
			{
				this.dispatcher.cancelPendingScan();
				// Clearing the flag keeps a later type-0 run from cancelling again.
				this.dispatcher.stopPending	= false;
			}
			break;
		default:
			if (this.dispatcher.scanning)
			{
				AppLog.debug(this.dispatcher.tag, "-mBleTimeOut- stopBLEScan: ");
				this.dispatcher.stopScanning();
			}
			break;
		}
	}

}
