/*
 * Tracks the A2DP and headset profile proxies and answers whether a device is connected over
 * either profile. The constructor requests both proxies through the shared profileListener, which
 * fills the headset and a2dp fields later. It also registers a receiver for UUID, A2DP connection
 * and playing state, and headset connection broadcasts. finalize unregisters that receiver.
 */
package bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.IntentFilter;

import androidx.appcompat.app.SharedBroadcastReceiver;

import app.utils.AppUtils;

import logging.AppLog;

import java.util.List;

public abstract class BluetoothProfileManager extends BluetoothBondMonitor
{
	public BluetoothHeadset 				headset;
	public BluetoothA2dp 					a2dp;
	/**
	 * Field initializers run before the constructor body, so the listener already exists when
	 * connectProfiles hands it to getProfileProxy.
	 */
	public final BluetoothProfileListener 	profileListener = new BluetoothProfileListener(this, 0);
	public SharedBroadcastReceiver								receiver;
	
	
	public BluetoothProfileManager(Context ctx)
	{
		super(ctx);
		this.connectProfiles(ctx);
		if (this.receiver == null)
		{
			// The cast requires the concrete subclass to be an ErrorSink; otherwise construction
			// fails with ClassCastException.
			this.receiver = new SharedBroadcastReceiver((ErrorSink) this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothDevice.ACTION_UUID);
			intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
			intentFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
			intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			// Registers on AppUtils.appContext rather than ctx; finalize unregisters from the same
			// context.
			AppUtils.appContext.registerReceiver(this.receiver, intentFilter);
		}
	}

	
	
	/**
	 * A device's headset (1) or A2DP (2) link changed; one that connects before its proxy has
	 * arrived asks for the proxies again.
	 */
	public final void onProfileStateChanged(BluetoothDevice device, int profile, int state)
	{
		// 2 is BluetoothProfile.STATE_CONNECTED.
		if (state == 2 && ((profile == 1 && this.headset == null) || (profile == 2 && this.a2dp == null)))
		{
			this.connectProfiles(AppUtils.appContext);
		}
	}

	/**
	 * Requests only the proxies that are still missing. A null context or a missing adapter
	 * requests nothing. A false return or an exception for one profile is logged, and the other
	 * profile is still tried.
	 */
	public final void connectProfiles(Context context)
	{
		if (context != null)
		{
			if (this.bluetoothAdapter == null)
			{
				this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			if (this.bluetoothAdapter == null)
			{
				AppLog.error(this.tag, "get bluetooth adapter is null.");
				return;
			}
			if (this.a2dp == null)
			{
				try
				{
					// getProfileProxy returns before binding; the proxy itself arrives later
					// through profileListener.onServiceConnected.
					if (!this.bluetoothAdapter.getProfileProxy(context, this.profileListener, 2))
					{
						AppLog.error(this.tag, "BluetoothBreProfiles: a2dp error.");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (this.headset == null)
			{
				try
				{
					if (!this.bluetoothAdapter.getProfileProxy(context, this.profileListener, 1))
					{
						AppLog.error(this.tag, "BluetoothBreProfiles: hfp error");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/*[SELF INTERFACE]*
	 *=====================================================
	 ***********************************************************************/
	// 
	public final int isConnectedByA2dp(BluetoothDevice device)
	{
		// The method returns 2 (BluetoothProfile.STATE_CONNECTED) when the device's address is in
		// the proxy's connected list. Otherwise it returns the proxy's own state for the device.
		// Without a proxy it returns 4103, which matches none of the profile states.
		if (this.a2dp == null)
		{
			AppLog.error(this.tag, "-isConnectedByA2dp- mBluetoothA2dp is null");
			return 4103;
		}
		List<BluetoothDevice> connectedList = this.a2dp.getConnectedDevices();
		if (connectedList != null)
		{
			for (BluetoothDevice connected : connectedList)
			{
				// Devices are matched by address string, not by object identity.
				if (connected.getAddress().equals(device.getAddress()))
				{
					AppLog.info(this.tag, "-isConnectedByA2dp- ret : true");
					return 2;
					
				}
			}
		}
		else
		{
			AppLog.info(this.tag, "-isConnectedByA2dp- connect list is null");
		}
		AppLog.info(this.tag, "-isConnectedByA2dp- ret : false");
		return this.a2dp.getConnectionState(device);
	}
	
	
	/**
	 * Follows the same scheme as the A2DP check but returns 4105 when there is no headset proxy,
	 * and logs the fallback state before returning it.
	 */
	public final int isConnectedByHfp(BluetoothDevice deivce)
	{
		if (this.headset == null)
		{
			AppLog.error(this.tag, "-isConnectedByHfp- mBluetoothHfp is null");
			return 4105;
		}
		List<BluetoothDevice> connectedList = this.headset.getConnectedDevices();
		if (connectedList != null)
		{
			for (BluetoothDevice item : connectedList)
			{
				if (item.getAddress().equals(deivce.getAddress()))
				{
					AppLog.info(this.tag, "-isConnectedByHfp- ret : true.");
					return 2;
				}
			}
		}
		else
		{
			AppLog.info(this.tag, "-isConnectedByHfp- no connect list");
		}
		int mConnState = this.headset.getConnectionState(deivce);
		AppLog.info(this.tag, "-isConnectedByHfp- ret : " + mConnState);
		return mConnState;	
	}
	
	
	/*[OVERRIDE]*
	 *=====================================================
	 ***********************************************************************/
	//
	@Override
	public final void finalize()
	{
		// The receiver is set to null after unregistering, so a repeated call skips it.
		if (this.receiver != null)
		{
			AppUtils.appContext.unregisterReceiver(this.receiver);
			this.receiver = null;
		}
		super.finalize();
	}

}
