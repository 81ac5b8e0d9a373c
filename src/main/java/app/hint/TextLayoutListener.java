/*
 * Global layout listener for HintDialog that does its work once per layoutDone reset. The first
 * callback sets layoutDone, then reads the white text's line count and the screen's scaled
 * density, and later callbacks return at once.
 */
package app.hint;

import android.content.Context;
import android.view.ViewTreeObserver;

import app.ui.display.helper.DisplayHelper;

public final class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HintDialog dialog;

    public TextLayoutListener(HintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        HintDialog dialog = this.dialog;
        // Global layout fires on every layout pass, so this flag stops repeat runs.
        if (dialog.layoutDone) {
            return;
        }
        dialog.layoutDone = true;
        // Reads the line count from the text's current layout.
        dialog.whiteText.getLayout().getLineCount();
        DisplayHelper.getInstance().getClass();
        Context context = dialog.context;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        DisplayHelper.getInstance().getClass();
        float scaledDensity1 = context.getResources().getDisplayMetrics().scaledDensity;
    }
}
