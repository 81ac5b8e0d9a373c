package bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.google.android.gms.internal.measurement.j3_2;

import logging.AppLog;

import media.HeadsetManager;

/**
 * One listener serves two owners. Type 0 expects a BluetoothProfileManager and any other type a
 * HeadsetManager. A mismatch fails at the cast.
 */
public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener
{
	public int type;
	public final Object owner;
	
	
	public BluetoothProfileListener(HeadsetManager headsetManager)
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
			// Profiles other than A2DP and headset are ignored.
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
			// Only a non-null headset proxy is taken. The proxy is stored before applyConnection
			// is told of it.
			if (proxy == null)
				return;
			if (profile == BluetoothProfile.HEADSET)
			{
				obj = (HeadsetManager) owner;
				j3_2.p((String) (((HeadsetManager) obj).tag), "onServiceConnected");
				((HeadsetManager) obj).headset = (BluetoothHeadset) proxy;
				HeadsetManager.applyConnection((HeadsetManager) obj, true);
			}
			break;
		}
	}

	
	@Override
	public void onServiceDisconnected(int profile)
	{
		// Only type 0 clears proxies on disconnect. A HeadsetManager keeps its headset reference.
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
