/*
 * Handler that drives the firmware upgrade dialog from message codes. Codes 500 and 600 update the
 * circular bar and the percentage text. Codes 65281 and 1000 open the dialog, and 1 and 800 close
 * it. Codes 0, 900 and 700 close it and post a result dialog through UpgradeMessageTask 300 ms
 * later. showDialog fills progressBar and percentText from the dialog, so progress that arrives
 * before then is dropped; dismissDialog clears only the dialog field.
 */
package firmware.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import app.device.LoadingDialog;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;

import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.view.CircularProgressBar;
import com.calvetec.upgrade.bean.EveryFrameMessage;

import java.text.NumberFormat;

import debug.DebugLog;

public final class UpgradeProgressHandler extends Handler 
{
	/**
	 * showDialog sets the views to this value each time it runs, so a reopened dialog starts at 0.
	 */
	public static final int DEFAULT_PROGRESS		=  0;
	
	public LoadingDialog dialog;
	public CircularProgressBar progressBar;
	public TextView percentText;
	public Context context;
	
	
	

	public final void updateProgress(int i)
	{
		this.percentText.setText(""+i);
		this.progressBar.setProgress(i);
	}
	
	
	/*[Handler]**********************************************************************
	 **********************************************************************/
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		int message = msg.what;
		if (message == 500) // progress value
		{
			// Capped at 100. msg.obj must be an Integer, or the unboxing cast throws.
			message = Math.min(100, (((int) msg.obj)));
			DebugLog.getInstance();
			if (this.progressBar != null && this.percentText != null)
				updateProgress(message);
		}
		else if (message == 65281)
		{
			// This code opens the dialog only when autoConnect is off.
			if (!BleSession.getInstance().autoConnect)
			{
				showDialog(this.context);
				DebugLog.getInstance();
			}
		}
		else if (message == 800)
		{
			PhoneStateManager.getInstance().upgrading = false;
			PhoneStateManager.getInstance();
			BleSession.getInstance().firstRun = true;
			dismissDialog();
		}
		else if (message == 1)
		{
			dismissDialog();
		}
		else if (message == 0) // BLE firmware upgrade failed
		{
			BleSession.getInstance().firstRun = true;
			dismissDialog();
			String des;
			// Joins four resource strings, each followed by a newline, then replaces every
			// occurrence of the fixed model string with the connected device's model name.
			String context	= this.context.getResources().getString(R.string.upgrade_ble_firm_fail_tip);
			context += "\n";
			context += this.context.getResources().getString(R.string.upgrade_firm_fail_01);
			context += "\n";
			context += this.context.getResources().getString(R.string.upgrade_firm_fail_02);
			context += "\n";
			context += this.context.getResources().getString(R.string.upgrade_firm_fail_03);
			context += "\n";
			des = context.replace("iSteady X", BleServerHolder.server.getDeviceModelName());
			DebugLog.getInstance();
			// The failure dialog is posted on this handler 300 ms after the loading dialog is
			// dismissed.
			postDelayed(new UpgradeMessageTask(this.context, des, 0), 300);
		}
		else if (message == 1000)
		{
			showDialog(this.context);
			DebugLog.getInstance();
		}
		else if (message == 600) // one frame sent
		{
			Bundle data = msg.getData();
			int currentIndex = data.getInt("currentIndex", 0);
			int frameTotalNum = data.getInt("frameTotalNum", 0);
			EveryFrameMessage frameMessage = (EveryFrameMessage) data.getParcelable("everyFrameMessage");
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			// Sent frames come from the parcelled frame message when it is present, otherwise from
			// currentIndex. Example: 30 of 120 frames gives 30 / 120 * 100 = 25, which bleUpdate
			// halves to 12 by integer division. A frameTotalNum of 0 gives NaN, cast to 0, when
			// num is 0, and Infinity, cast to Integer.MAX_VALUE, otherwise; this value is never
			// capped at 100.
			final float num = frameMessage != null ? (float) frameMessage.num : currentIndex;
			int progress = (int) (num / frameTotalNum * 100f);
			DebugLog.getInstance();
			if (BleSession.getInstance().bleUpdate)
			{
				progress = progress / 2;
			}
			String firmware_update = this.context.getResources().getString(R.string.firmware_update);
			DebugLog.getInstance();
			// A progress of 0 opens the dialog, which shows 0 itself, instead of updating the
			// views.
			if (progress == 0)
				showDialog(this.context);
			else if (this.progressBar != null && this.percentText != null)
				updateProgress(progress);
		}
		else if (message == 900) // gimbal firmware upgrade failed
		{
			PhoneStateManager.getInstance().upgrading = false;
			PhoneStateManager.getInstance();
			BleSession.getInstance().firstRun = true;
			final String des;
			BleServerManager mPEServer = BleServerHolder.server;
			// Of the failure paths, only this one sets the connection status to disconnected.
			mPEServer.setConnectStatus(BleConnectStatus.BLE_DISCONNECT);
			dismissDialog();
			String context	= this.context.getResources().getString(R.string.upgrade_gimbalfirm_fail_tip);
			context += "\n";
			context += this.context.getResources().getString(R.string.upgrade_firm_fail_01);
			context += "\n";
			context += this.context.getResources().getString(R.string.upgrade_firm_fail_02);
			context += "\n";
			context += this.context.getResources().getString(R.string.upgrade_firm_fail_03);
			context += "\n";
			des = context.replace("iSteady X", mPEServer.getDeviceModelName());
			postDelayed(new UpgradeMessageTask(this.context, des, 0), 300);
			DebugLog.getInstance();
		}
		else if (message == 700) // firmware upgrade finished
		{
			// While bleUpdate is set, this code changes nothing and the dialog stays open.
			if (!BleSession.getInstance().bleUpdate)
			{
				PhoneStateManager.getInstance().upgrading = false;
				PhoneStateManager.getInstance();
				BleSession.getInstance().firstRun = true;
				dismissDialog();
				String gimbal_update_successfully = this.context.getResources().getString(R.string.firmware_updated_successfully);
				postDelayed(new UpgradeMessageTask(this.context, gimbal_update_successfully, 1), 300);
			}
		}
	}
	

	/**
	 * Exceptions from dismiss are swallowed, and the finally block sets the field to null either
	 * way, so the next showDialog builds a new dialog.
	 */
	public final void dismissDialog()
	{
		try
		{
			if (this.dialog != null && this.dialog.isShowing())
			{
				this.dialog.dismiss();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			this.dialog = null;
		}
	}

	
	/**
	 * Reuses the existing dialog when there is one and shows it if hidden, then rebinds the
	 * progress views and resets them.
	 */
	public final void showDialog(Context context)
	{
		if (this.dialog == null)
		{
			this.dialog = new LoadingDialog(context, R.style.dialog_comm_style);
			this.dialog.isLandscape = false;
		}
		if (!this.dialog.isShowing())
		{
			this.dialog.show();
		}
		this.progressBar = this.dialog.circularProgressBar;
		this.percentText  = this.dialog.tvProgress;
		String firmware_update = context.getResources().getString(R.string.firmware_update);
		if (this.progressBar != null && this.percentText != null)
		{
			updateProgress(DEFAULT_PROGRESS);
		}
	}
	
}
