package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Sticker panel of the spring-festival effect; its sticker list starts at DEFAULT_INDEX.
 */
public class SpringFestivalView extends FrameLayout {

    /** Position of the sticker selected when the panel opens. */
    public static final int DEFAULT_INDEX = StickerViewHolder.defaultValue;

    public SpringFestivalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
