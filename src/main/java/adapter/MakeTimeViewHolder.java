/*
 * Plain holder for one interval row; its two public text views are filled in by MakeTimeAdapter
 * after construction.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MakeTimeViewHolder extends RecyclerView.ViewHolder {
    
    public TextView secondsView;
    public TextView secondsTextView;
    
    public MakeTimeViewHolder(View itemView) {
        super(itemView);
    }
}
