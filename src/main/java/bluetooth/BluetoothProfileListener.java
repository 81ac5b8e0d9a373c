/*
 * Receives profile-proxy callbacks from the Bluetooth adapter and stores the proxies on its owner.
 * A BluetoothProfileManager owner gets both its A2DP and its headset proxy, and both are cleared
 * on disconnect. A BluetoothManager owner gets only the headset proxy, followed by a call to
 * BluetoothManager.applyConnection with true.
 */
package bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.google.android.gms.internal.measurement.LegacyApi;

import logging.AppLog;

/**
 * One listener serves two owners. Type 0 expects a BluetoothProfileManager and any other type a
 * BluetoothManager. A mismatch fails at the cast.
 */
public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener
{
	/**
	 * Not final, so the branch can be changed after construction.
	 */
	public int type;
	public final Object owner;
	
	
	/**
	 * The one-argument form fixes the type at 1, which selects the BluetoothManager branch.
	 */
	public BluetoothProfileListener(BluetoothManager headsetManager)
	{
		this(headsetManager, 1);
	}

	
	public BluetoothProfileListener(Object owner, int type)
	{
		super();
		this.type 		= type;
		this.owner 	= owner;
	}
	
	

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy)
	{
		Object obj;
		
		switch (type)
		{
		case 0:
			obj = (BluetoothProfileManager) owner;
			AppLog.info((((BluetoothProfileManager) obj).tag), "------------onServiceConnected--------profile="
					+ profile);
			// Proxies for any other profile are logged but stored nowhere.
			if (BluetoothProfile.A2DP == profile)
			{
				((BluetoothProfileManager) obj).a2dp = (BluetoothA2dp) proxy;
			}
			else if (BluetoothProfile.HEADSET == profile)
			{
				((BluetoothProfileManager) obj).headset = (BluetoothHeadset) proxy;
			}
			break;
		default:
			// Only this branch skips a null proxy; in type 0 a null proxy is written into the
			// field.
			if (proxy == null)
				return;
			if (profile == BluetoothProfile.HEADSET)
			{
				obj = (BluetoothManager) owner;
				LegacyApi.logDebug(((BluetoothManager) obj).tag, "onServiceConnected");
				((BluetoothManager) obj).headset = (BluetoothHeadset) proxy;
				BluetoothManager.applyConnection((BluetoothManager) obj, true);
			}
			break;
		}
	}

	
	@Override
	public void onServiceDisconnected(int profile)
	{
		// Only type 0 clears proxies on disconnect. A BluetoothManager keeps its headset reference.
		switch (type)
		{
		case 0:
			BluetoothProfileManager manager = (BluetoothProfileManager) owner;
			AppLog.info(manager.tag, "------------onServiceDisconnected--------");
			if (BluetoothProfile.A2DP == profile)
			{
				manager.a2dp = null;
			}
			else if (BluetoothProfile.HEADSET == profile)
			{
				manager.headset = null;
			}
			break;
		}

	}

}
