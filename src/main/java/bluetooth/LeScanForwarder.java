/*
 * LE scan callback that passes each found device, its RSSI and its raw scan record to
 * ScanDispatcher.handleScanResult for its scanner, with the last flag set to true.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class LeScanForwarder implements BluetoothAdapter.LeScanCallback
{
	public final ScanDispatcher scanner;
	
	
	public LeScanForwarder(ScanDispatcher scanner)
	{
		super();
		this.scanner 	= scanner;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		ScanDispatcher.handleScanResult(this.scanner, device, rssi, scanRecord, true);
	}
}
