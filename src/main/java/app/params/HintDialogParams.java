package app.params;

import android.text.SpannableStringBuilder;

import com.google.firebase.messaging.SharedCallbacks;

/**
 * What a HintDialog shows: every text is optional and a null one keeps the layout's own text.
 * The listener receives the right-button press; with autoHide the left button only reveals the
 * logo name and explanation for a few seconds.
 */
public final class HintDialogParams {
    public String title;
    public SpannableStringBuilder content;
    public String logoName;
    public String explanation;
    public String leftLabel;
    public String rightLabel;
    public boolean autoHide;
    public SharedCallbacks listener;
}
