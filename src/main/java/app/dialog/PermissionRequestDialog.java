/*
 * Builds its whole layout in code in onCreate: a padded vertical column with the message and a
 * right-aligned row holding the cancel and ok buttons, both routed through the one onClick. The ok
 * button hands the dialog to listener and leaves dismissing it to the listener; with no listener
 * it simply dismisses. Instances come only from create, because the constructor is private, and
 * listener should be assigned before the dialog is shown for clicks to be reported.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains why a permission is needed before the system asks for it. The text is a string
 * resource; the buttons report to listener, which decides what happens next. Closing it also
 * dismisses it.
 */
public final class PermissionRequestDialog extends Dialog implements View.OnClickListener {
    /**
     * A string resource id, not text; onCreate passes it to TextView.setText.
     */
    public final int messageRes;
    public PermissionRequestListener listener;
    private Button nextButton;

    private PermissionRequestDialog(Context context, int messageRes) {
        super(context);
        this.messageRes = messageRes;
    }

    public static PermissionRequestDialog create(int messageRes, Context context) {
        return new PermissionRequestDialog(context, messageRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16 dp to pixels with the display density; at density 2.0 this is 32 px,
        // truncated to int.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText(messageRes);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button closeButton = new Button(context);
        closeButton.setText(android.R.string.cancel);
        closeButton.setOnClickListener(this);
        // Kept in a field because onClick tells the buttons apart by reference; any other view
        // counts as close.
        nextButton = new Button(context);
        nextButton.setText(android.R.string.ok);
        nextButton.setOnClickListener(this);
        buttons.addView(closeButton);
        buttons.addView(nextButton);
        root.addView(buttons);

        setContentView(root);
        // Taps outside the window no longer close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (listener != null) {
                listener.onNextClicked(this);
            } else {
                dismiss();
            }
        } else {
            // Close dismisses first and only then notifies, so the listener runs with the dialog
            // already gone.
            dismiss();
            if (listener != null) {
                listener.onCloseClicked();
            }
        }
    }
}
