package gallery;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.SharedClickListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.photo.R;

import app.gallery4.MonthAdapter;

/**
 * One month row of the year view: the month label and a small grid of that month's photos.
 * Tapping a photo opens the month view at this row (SharedClickListener kind 21).
 */
public final class YearViewHolder extends RecyclerView.ViewHolder {
    public ScreenCallbacks itemListener;
    public final TextView dateText;
    public final RecyclerView monthView;
    public final MonthAdapter monthAdapter;

    public YearViewHolder(View view) {
        super(view);
        this.dateText = view.findViewById(R.id.item_holder_year_tv_date);
        this.monthView = view.findViewById(R.id.item_holder_year_rv_month);
        this.monthView.setLayoutManager(new GridLayoutManager(view.getContext(), 7));
        this.monthAdapter = new MonthAdapter();
        this.monthAdapter.clickListener = new SharedClickListener(this, 21);
        this.monthView.setAdapter(this.monthAdapter);
    }
}
