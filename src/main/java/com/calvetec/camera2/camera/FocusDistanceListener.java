package com.calvetec.camera2.camera;

/**
 * Type of the zoom focus layout's focus distance callback (ZoomFocusLayout.getFocusDistanceChange).
 * The implementation is the layout's shared callback holder, which callers cast back to reach the
 * layout, so the type itself declares nothing.
 */
public interface FocusDistanceListener {
}
