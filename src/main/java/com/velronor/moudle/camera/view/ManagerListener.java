/*
 * Routes picker and slider callbacks into a CameraManualView2. As an index callback, type 0
 * selects an ISO entry and any other type selects a shutter entry; each moves its picker, parses
 * the entry's text into the view's value and notifies the view's listener. As a position listener,
 * it stores the truncated offset as sliderValue and forwards it.
 */
package com.velronor.moudle.camera.view;

import com.velronor.remote.widget.timelapse.bean.CenteredEntity;

import app.callback.IndexCallback;
import app.settings.OnPositionChangedListener;

public final class ManagerListener implements IndexCallback, OnPositionChangedListener {
    public final int taskType;

    public final CameraManualView2 view;

    public ManagerListener(CameraManualView2 view,int type) {
            this.taskType = type;
            this.view = view;
    }

    @Override
    public final void onIndexChanged(int index) {
        int type = taskType;

        switch (type) {
            case 0:
                lambda84(view, index);
                break;
            default:
                lambda85(view,index);
                break;
        }

    }

    private void lambda84(CameraManualView2 view, int index) {
        // An index at or past the list size is ignored without any notification.
        if (index < view.isoItems.size()) {

            view.isoPicker.setTargetPosition(index);

            // The entry text must be a plain integer, or parseInt throws NumberFormatException.
            view.isoValue = Integer.parseInt(((CenteredEntity) view.isoItems.get(index)).getText());
            if (view.listener != null) {
                view.listener.onItemClicked(index);
            }
        }
    }

    private void lambda85(CameraManualView2 view, int index) {
        if (index < view.shutterItems.size()) {
            view.shutterPicker.setTargetPosition(index);

            String text = ((CenteredEntity) view.shutterItems.get(index)).getText();

            // "1/x" 形式只取分母
            view.shutterValue = Integer.parseInt(text.contains("/") ? text.substring(text.indexOf("/") + 1) : text);
            if (view.listener != null) {
                view.listener.onItemSelected(index);
            }
        }
    }

    @Override
    public final void onPositionChanged(float positionOffset, int positionOffsetPixels) {
        CameraManualView2 view = this.view;
        // The cast truncates, so 2.7 becomes 2.
        view.sliderValue = (int) positionOffset;
        if (view.listener != null) {
            view.listener.onItemScrolled((int) positionOffset);
        }
    }
}
