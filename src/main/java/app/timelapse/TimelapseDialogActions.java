/*
 * Timelapse dialog callbacks: confirming first clears the template view's points, then sends a
 * power command to the device with both flags true; cancelling does nothing.
 */
package app.timelapse;

import com.velronor.remote.widget.timelapse.TimelapseTemplateView;

import app.dialog.TimelapseActions;

import app.ble2.SteadyDevice;

public final class TimelapseDialogActions extends TimelapseActions {

    public final TimelapseTemplateView timelapseView;
    public final SteadyDevice controller;

    public TimelapseDialogActions(TimelapseTemplateView timelapseView, SteadyDevice controller) {
        this.timelapseView = timelapseView;
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        timelapseView.clearPoints();
        controller.sendPowerCommand(true, true);
    }

    /**
     * Left empty, so cancelling only dismisses the dialog.
     */
    @Override
    public void onCancel() {

    }
}
