/*
 * View holder for a pattern-name row; findViews binds the inherited textView to
 * item_tv_camera_pattern, which PatternTextAdapter then fills.
 */
package com.velronor.moudle.camera.view;

import android.view.View;

import com.velronor.moudle.camera.R;

import timelapse.DurationViewHolder;

public final class PatternTextViewHolder extends DurationViewHolder {

    public PatternTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        textView = itemView.findViewById(R.id.item_tv_camera_pattern);
    }
}
