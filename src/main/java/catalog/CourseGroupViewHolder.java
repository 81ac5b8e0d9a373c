/*
 * Holds a course group row's three views; the fields start null and are filled by
 * CourseGroupAdapter.onCreateViewHolder right after construction.
 */
package catalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.view.TutorialRecyclerView;

public final class CourseGroupViewHolder extends RecyclerView.ViewHolder {

    public TutorialRecyclerView listView;
    public TextView titleView;
    public TextView moreButton;

    public CourseGroupViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
