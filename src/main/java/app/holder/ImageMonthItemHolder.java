package app.holder;

import android.view.View;

/**
 * Cell of the month-sectioned photo grid.
 */
public final class ImageMonthItemHolder extends MonthItemHolder {
    public ImageMonthItemHolder(View itemView) {
        super(itemView);
    }
}
