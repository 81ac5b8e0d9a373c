/*
 * Label cell of the duration picker that recolors its text by selection; the adapter writes the
 * two color fields and then calls setSelected to apply one of them.
 */
package timelapse;

import android.view.View;
import android.widget.TextView;

import com.velronor.remote.R;

public class DurationViewHolder extends SelectableViewHolder {

    public TextView textView;
    public int selectedColor, normalColor;

    public DurationViewHolder(View itemView) {
        super(itemView);
        findViews(itemView);
        // Both colors are still 0 here, so the text starts with color 0 until the adapter sets the
        // fields and rebinds.
        setSelected(false);
    }

    //<editor-fold desc="流程方法">
    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            int color = selectedColor;
            if (textView != null) {
                textView.setTextColor(color);
            }
        } else {
            int color = normalColor;
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }
    //</editor-fold>


    //<editor-fold desc="辅助方法">

    public void findViews(View itemView) {
        textView = itemView.findViewById(R.id.item_timelapse_duration);
    }

    //</editor-fold>

}
