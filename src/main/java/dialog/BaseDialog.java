package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.device.DialogButtonListener;
import com.calvetec.hohempro.baselib.R;

/**
 * Confirmation dialog: a title, a message, and cancel / confirm buttons (layout dialog_commom)
 * whose clicks go to DialogButtonListener. Its one type (1) asks before the gallery converts the
 * chosen videos that are over 1080p or 30 fps; confirm starts the conversion. owner is what the
 * confirm works on: a com.google.firebase.messaging.SharedCallbacks holding the GalleryFragment.
 */
public class BaseDialog extends Dialog {

    /** The confirm button's DialogButtonListener action: any action other than 0 and 1 converts. */
    private static final int ACTION_TRANSCODE = 2;

    public Object owner;

    public BaseDialog(Context context, int type) {
        super(context, R.style.dialog_comm_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.h_hubs_transcode_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.h_hubs_transcode_message);
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new DialogButtonListener(this, 0));
        TextView submit = findViewById(R.id.tv_submit);
        submit.setText(R.string.confirm);
        submit.setOnClickListener(new DialogButtonListener(this, ACTION_TRANSCODE));
    }
}
