/*
 * Supplies the mode-name rows for a TimelapseDurationAdapter strip. Each row is inflated from
 * item_camera_pattern_text into a PatternTextViewHolder. Each row is then filled with its entity's
 * string resource and its selection state.
 */
package com.velronor.moudle.camera.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velronor.moudle.camera.R;
import com.velronor.remote.widget.timelapse.bean.CenteredEntity;

import java.util.ArrayList;

import timelapse.SelectableViewHolder;
import timelapse.TimelapseDurationAdapter;

/**
 * Adapter for the pattern-name strip. Selection is kept in selectedIndex2, which setSelectedIndex
 * writes and bindDurationText reads; setting it alone does not rebind rows.
 */
public final class PatternTextAdapter extends TimelapseDurationAdapter {
    public int selectedIndex2;

    public PatternTextAdapter(ArrayList<CenteredEntity> entities) {
        super(entities);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_camera_pattern_text;
    }

    @Override
    public void bindDurationText(SelectableViewHolder rootHolder, int position) {
        if (rootHolder instanceof PatternTextViewHolder) {
            PatternTextViewHolder holder = (PatternTextViewHolder) rootHolder;

            // entities is the list given to the constructor and read through the superclass;
            // position must lie within it.
            CenteredEntity mEntity = (CenteredEntity) entities.get(position);
            int resTitleId = mEntity.getResId();
            // A resource id of 0 skips setText, so the row keeps whatever text its recycled view
            // already showed.
            if (resTitleId != 0) {
                holder.textView.setText(resTitleId);
            }
            // Only the row at selectedIndex2 is marked; with the int default of 0, the first row
            // starts selected.
            boolean isSelected = (this.selectedIndex2 == position);
            holder.setSelected(isSelected);
        }
    }

    @Override
    public SelectableViewHolder createDurationViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_pattern_text, parent, false);
        return new PatternTextViewHolder(view);
    }

    @Override
    public void setSelectedIndex(int index) {
        this.selectedIndex2 = index;
    }
}
