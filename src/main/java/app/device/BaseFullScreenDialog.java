/*
 * Base for dialogs that fill the screen. On creation it records whether the device is in
 * landscape, which subclasses read through isLandscape, and then adjusts the system bars for the
 * current orientation. A layout set through setContentView also resizes the window afterwards.
 */
package app.device;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseFullScreenDialog extends Dialog {
    public boolean isLandscape = false;

    public BaseFullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean landscape = false;
        // Orientation value 2 is taken as landscape; any other value counts as portrait.
        if (getContext().getResources().getConfiguration().orientation == 2) {
            landscape = true;
        }
        this.isLandscape = landscape;
        if (landscape) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(5894);
                return;
            }
            return;
        }
        // Runs only in portrait. Any exception from these window calls is swallowed, so creation
        // still completes.
        try {
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setStatusBarColor(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This method is final, so every layout set through it gets the same width, height and
        // gravity values written back to the window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = -1;
        attributes.width = -1;
        attributes.gravity = 80;
        getWindow().setAttributes(attributes);
    }
}
