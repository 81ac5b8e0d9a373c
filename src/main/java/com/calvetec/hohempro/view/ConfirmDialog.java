/*
 * A two-button confirmation dialog. The constructor picks the layout and registers both button ids
 * with the base class, which attaches the click listeners in its onCreate. onCreate then finds the
 * title, message and button views and applies whichever text fields were set. A null field leaves
 * the layout's own text. show moves the window to the centre of the screen.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public final class ConfirmDialog extends BaseClickDialog {
    public Button negativeButton;
    public Button positiveButton;
    public TextView messageView;
    public TextView titleView;
    public String titleText;
    public String messageText;
    public String positiveText;
    public String negativeText;

    public ConfirmDialog(Context context) {
        super(context);
        this.layoutResId = 2131558549;
        registerClickId(2131362333);
        registerClickId(2131362334);
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = (TextView) findViewById(2131362335);
        this.messageView = (TextView) findViewById(2131362331);
        this.positiveButton = (Button) findViewById(2131362333);
        this.negativeButton = (Button) findViewById(2131362334);
        // onCreate runs once, on the first show, so text fields must be assigned before then.
        // Later changes to them are not copied to the views.
        String str = this.titleText;
        if (str != null) {
            this.titleView.setText(str);
        }
        String str2 = this.messageText;
        if (str2 != null) {
            this.messageView.setText(str2);
        }
        String str3 = this.positiveText;
        if (str3 != null) {
            Button button = this.positiveButton;
            if (button != null) {
                button.setText(str3);
            }
        }
        String str4 = this.negativeText;
        if (str4 != null) {
            Button button2 = this.negativeButton;
            if (button2 != null) {
                button2.setText(str4);
            }
        }
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        // This runs after super.show, so gravity 17 (centre) replaces the bottom gravity that the
        // base onCreate set.
        getWindow().setGravity(17);
    }
}
