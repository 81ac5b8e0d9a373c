/*
 * DialogFragment showing a hint with a title, clickable rich text, a logo name, a scrolling
 * explanation and two buttons. All of these are copied from HintDialogParams when the dialog is
 * constructed. onViewCreated binds the views and sets only the non-null texts, so the layout's own
 * texts remain otherwise. It also installs a one-shot TextLayoutListener and a HintButtonListener
 * on each button. The logo name and explanation start fully transparent; the left button makes
 * them opaque when autoHide is set. The Timer created in the constructor is replaced by each
 * left-button click and cancelled in onDestroy.
 */
package app.hint;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.params.HintDialogParams;
import app.text.ClickableLinkMovementMethod;

import com.google.firebase.messaging.SharedCallbacks;

import com.velronor.hohemandroidpopuplib.R;

import java.util.Timer;

public final class HintDialog extends DialogFragment {
    /**
     * Kept so TextLayoutListener can read display metrics from it.
     */
    public final Context context;
    public final String title;
    public final SharedCallbacks listener;
    public final SpannableStringBuilder whiteContent;
    public final String logoName;
    public final String leftLabel;
    public final String rightLabel;
    public final String explanation;
    /**
     * Only when true does the left button reveal the views and restart the timer.
     */
    public final boolean autoHide;

    public TextView titleView;
    public TextView whiteText;
    public TextView logoNameView;
    public TextView explanationView;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Replaced on every left-button click; whichever instance is current when the dialog is
     * destroyed is cancelled.
     */
    public Timer timer;
    /**
     * Lets TextLayoutListener run its work only once after each onViewCreated.
     */
    public boolean layoutDone;

    public HintDialog(Context context, HintDialogParams params) {
        // The layout id passed to the superclass is the view DialogFragment inflates, which
        // onViewCreated then searches.
        super(R.layout.dialog_white_btn_ys_hint);
        this.timer = new Timer();
        this.context = context;
        this.title = params.title;
        this.listener = params.listener;
        this.whiteContent = params.content;
        this.logoName = params.logoName;
        this.leftLabel = params.leftLabel;
        this.rightLabel = params.rightLabel;
        this.explanation = params.explanation;
        this.autoHide = params.autoHide;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.whiteText = (TextView) view.findViewById(R.id.tv_white_text);
        this.logoNameView = (TextView) view.findViewById(R.id.tv_logo_name);
        this.explanationView = (TextView) view.findViewById(R.id.prompt_explanation);
        this.leftButton = (TextView) view.findViewById(R.id.tv_btn_left);
        this.rightButton = (TextView) view.findViewById(R.id.tv_btn_right);
        this.explanationView.setMovementMethod(new ScrollingMovementMethod());
        TextView textView = this.whiteText;
        ClickableLinkMovementMethod movementMethod = new ClickableLinkMovementMethod();
        movementMethod.pressed = false;
        textView.setMovementMethod(movementMethod);
        String str = this.title;
        // A null text leaves the layout's own text in place; the same applies to each field below.
        if (str != null) {
            this.titleView.setText(str);
        }
        SpannableStringBuilder spannableStringBuilder = this.whiteContent;
        if (spannableStringBuilder != null) {
            this.whiteText.setText(spannableStringBuilder);
        }
        String str2 = this.leftLabel;
        if (str2 != null) {
            this.leftButton.setText(str2);
        }
        String str3 = this.rightLabel;
        if (str3 != null) {
            this.rightButton.setText(str3);
        }
        String str4 = this.logoName;
        if (str4 != null) {
            this.logoNameView.setText(str4);
        }
        String str5 = this.explanation;
        if (str5 != null) {
            this.explanationView.setText(str5);
        }
        // Added while layoutDone is still false from the line below, so the listener's first
        // callback does its work.
        this.whiteText.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(this));
        // actionId 0 selects the reveal-and-timer branch in HintButtonListener, and 1 selects the
        // confirm-and-dismiss branch.
        this.leftButton.setOnClickListener(new HintButtonListener(this, 0));
        this.rightButton.setOnClickListener(new HintButtonListener(this, 1));
        this.layoutDone = false;
        // Stay invisible until the left button is pressed with autoHide set.
        this.logoNameView.setAlpha(0.0f);
        this.explanationView.setAlpha(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending DispatchTask so it cannot run after the dialog is destroyed.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
