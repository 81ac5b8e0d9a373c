/*
 * Base holder that only stores a selected flag; subclasses override setSelected to restyle and
 * call super so the flag stays current.
 */
package timelapse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SelectableViewHolder extends RecyclerView.ViewHolder {

    public boolean selected;

    public SelectableViewHolder(View itemView) {
        super(itemView);
    }

    //<editor-fold desc="流程方法">


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    //</editor-fold>

}
