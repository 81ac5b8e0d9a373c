package app.holder;

import android.view.View;
import android.widget.ImageView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;

/**
 * Cell of the month-sectioned video grid: a month cell with a play mark over the thumbnail.
 */
public final class VideoMonthItemHolder extends MonthItemHolder {
    public final ImageView playMark;

    public VideoMonthItemHolder(View itemView) {
        super(itemView);
        playMark = itemView.findViewById(R.id.item_holder_month_iv_play);
    }

    @Override
    public final void bind(PhotoItem item) {
        super.bind(item);
        playMark.setVisibility(View.VISIBLE);
    }
}
