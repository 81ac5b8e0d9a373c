/*
 * Click handler shared by the four labels of the work-mode popup. It maps the tapped label to a
 * mode code and recolours the labels so only the chosen one uses the selected colour. It then
 * stores the code on the connected device, refreshes the activity's mode UI and closes the popup.
 */
package app.motion;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;

import app.ble2.SteadyDevice;

public final class WorkModeClickListener implements View.OnClickListener {

    public final RemoteActivity activity;

    public final AppCompatTextView pfView;

    public final AppCompatTextView ptfView;

    public final AppCompatTextView povView;

    public final AppCompatTextView lView;

    public final PopupWindow window;

    public WorkModeClickListener(RemoteActivity activity, AppCompatTextView pfView, AppCompatTextView ptfView, AppCompatTextView povView, AppCompatTextView lView, PopupWindow window) {
        this.activity = activity;
        this.pfView = pfView;
        this.ptfView = ptfView;
        this.povView = povView;
        this.lView = lView;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        RemoteActivity a = this.activity;
        TextView pf = this.pfView, ptf = this.ptfView, pov = this.povView, l = this.lView;
        // Mode codes: PF and PTF map to 0 or 1 depending on the device type, L is 2, POV is 3.
        int workMode = 0;
        // A view whose id matches none of the four leaves workMode at 0 and the colours as they
        // were, and that 0 is still written to the device.
        int id = v.getId();
        int wmw_work_mode_pf = R.id.wmw_work_mode_pf;
        if (id == wmw_work_mode_pf) {
            // With no device connected, PF gives 0. It gives 1 only on a device where isAnyGimbal
            // is false, which matches how the popup highlights the current mode.
            workMode = a.mSteadyDevice != null && !a.mSteadyDevice.isAnyGimbal() ? 1 : 0;
            pf.setTextColor(a.getColor(R.color.work_mode_selected));
            ptf.setTextColor(a.getColor(R.color.white));
            pov.setTextColor(a.getColor(R.color.white));
            l.setTextColor(a.getColor(R.color.white));
        } else if (id == R.id.wmw_work_mode_ptf) {
            // PTF mirrors PF: it gives 1 only on a gimbal device, and 0 otherwise or when no
            // device is connected.
            workMode = a.mSteadyDevice != null && a.mSteadyDevice.isAnyGimbal() ? 1 : 0;
            pf.setTextColor(a.getColor(R.color.white));
            ptf.setTextColor(a.getColor(R.color.work_mode_selected));
            pov.setTextColor(a.getColor(R.color.white));
            l.setTextColor(a.getColor(R.color.white));
        } else if (id == R.id.wmw_work_mode_pov) {
            workMode = 3;
            pf.setTextColor(a.getColor(R.color.white));
            ptf.setTextColor(a.getColor(R.color.white));
            pov.setTextColor(a.getColor(R.color.work_mode_selected));
            l.setTextColor(a.getColor(R.color.white));
        } else if (id == R.id.wmw_work_mode_l) {
            workMode = 2;
            pf.setTextColor(a.getColor(R.color.white));
            ptf.setTextColor(a.getColor(R.color.white));
            pov.setTextColor(a.getColor(R.color.white));
            l.setTextColor(a.getColor(R.color.work_mode_selected));
        }
        // With no device connected no mode is stored, but the UI still refreshes and the popup
        // still closes.
        SteadyDevice device = a.mSteadyDevice;
        if (device != null) {
            device.setWorkMode(workMode);
        }
        // The popup is dismissed last, so its dismiss listener runs after the mode has been set.
        a.refreshModeUI2();
        this.window.dismiss();
    }
}
