/*
 * Contract for a refresh part. It exposes its view and spinner style, receives primary colors, and
 * is called as the layout initializes it, moves it with a fraction and offset, releases it, starts
 * its animation and finishes it with a success flag, which returns an int. It also hears state
 * changes.
 */
package refresh2;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshKernel;

import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public interface RefreshComponent extends OnStateChangedListener {

    int onFinish(LayoutProvider layoutProvider, boolean success);

    SpinnerStyle getSpinnerStyle();

    View getView();

    void onInitialized(RefreshKernel cameraListScreen, int height, int extent);

    void onMove(float fraction, int offset, int height, int extent, boolean dragging);

    void onReleased(LayoutProvider layoutProvider, int height, int extent);

    void onStartAnimator(LayoutProvider layoutProvider, int height, int extent);

    void setPrimaryColors(int... colors);
}
