/*
 * Keeps the template view's duration selection in step with a centered list item: each time an
 * entity is centered, its position becomes the selection's target position, and the entity itself
 * is not used.
 */
package app.timelapse;

import com.velronor.remote.widget.timelapse.TimelapseTemplateView;
import com.velronor.remote.widget.timelapse.bean.CenteredEntity;

import app.callback.CenteredEntityListener;

public final class TimelapseItemHandler implements CenteredEntityListener {

    public final TimelapseTemplateView templateView;

    public TimelapseItemHandler(TimelapseTemplateView templateView) {
        this.templateView = templateView;
    }

    @Override
    public void onEntityCentered(int position, CenteredEntity entity) {
        templateView.durationSelection.setTargetPosition(position);
    }
}
