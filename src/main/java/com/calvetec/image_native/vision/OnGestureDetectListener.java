/*
 * Callback that receives a gesture detection result as a list of integer indexes.
 */
package com.calvetec.image_native.vision;

import java.util.List;

public interface OnGestureDetectListener {

    void onGestureDetectResult(List<Integer> indexes);
}
