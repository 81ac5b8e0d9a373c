package contract;

import com.velronor.moudle.photo.ui.PhotoActivity;

/**
 * Switches the photo browser between its year, month, day and flat views.
 */
public interface ViewModeListener {
    void switchViewType(PhotoActivity.ViewType viewType, int position);
}
