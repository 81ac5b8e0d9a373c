package chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.TextWidthState;
import com.google.android.material.internal.TextSizeChangeListener;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * One callback serves two targets chosen by type: 0 is a Chip, any other value the font helper.
 */
public final class ViewTypefaceCallback extends TextAppearanceFontCallback {

    public final int type;
    public final Object target;

    public ViewTypefaceCallback(Object obj, int n2) {
        this.type = n2;
        this.target = obj;
    }

    @Override
    public final void onFontRetrievalFailed(int n2) {
        int n3 = this.type;

        Object obj = this.target;

        // For a Chip target, a failed font load is ignored.
        if (n3 != 0) {
            TextWidthState fontCallback = (TextWidthState) obj;
            fontCallback.textWidthDirty = true;
            TextSizeChangeListener delegate = (TextSizeChangeListener) fontCallback.owner.get();
            if (delegate != null) {
                delegate.onTextSizeChange();
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z2) {
        int n2 = this.type;

        Object object = this.target;

        if (n2 != 0) {
            // The helper is flagged and its delegate notified only when z2 is false. A null from
            // owner.get() skips the notification.
            if (!z2) {
                TextWidthState helper = (TextWidthState) object;
                helper.textWidthDirty = true;
                TextSizeChangeListener delegate = (TextSizeChangeListener) helper.owner.get();
                if (delegate != null) {
                    delegate.onTextSizeChange();
                }
            }
        } else {
            Chip chip = (Chip) object;
            // The text is set again so the chip redraws with the new typeface. Layout is also
            // requested because the text width can change. Chip.getText reads its drawable's text.
            chip.setText(chip.getText());
            chip.requestLayout();
            chip.invalidate();
        }
    }
}
