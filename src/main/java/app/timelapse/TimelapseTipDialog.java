/*
 * Tip dialog fragment that shows one string resource with confirm, cancel and close buttons.
 * onCreateView styles the dialog window, inflates the layout, wires all three buttons to this
 * class, and applies the visibility flags and the text, so those fields must be set before the
 * view is created. A click dismisses the dialog, then tells the optional listener which button it
 * was.
 */
package app.timelapse;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velronor.remote.R;

import app.dialog.TimelapseActions;

public class TimelapseTipDialog extends DialogFragment implements View.OnClickListener {

    public final boolean showConfirm = true;
    /**
     * Read only in onCreateView; set it to false before the dialog shows to hide the cancel
     * button.
     */
    public boolean showCancel = true;

    public TextView confirmButton;
    public TextView cancelButton;
    public ImageView closeButton;
    public TextView contentView;
    /**
     * Passed to setText as a string resource id, so it must name a real string before the view is
     * created.
     */
    public int contentResId;

    /**
     * May stay null; clicks then only dismiss.
     */
    public TimelapseActions listener;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup is skipped when there is no dialog or window, and the layout is still
        // inflated.
        Dialog d = getDialog();
        if(d != null) {
            d.setCanceledOnTouchOutside(false);
            Window w = d.getWindow();
            if(w != null) {
                w.setBackgroundDrawableResource(R.color.transparent);
                w.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = w.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                w.setAttributes(layoutParams);
            }
        }
        View contentView = inflater.inflate(R.layout.dialog_timelapse_normal_tip, container, false);

        // The field is the text view; the local of the same name is the inflated root, which is
        // what gets returned.
        this.contentView = contentView.findViewById(R.id.dialog_cv_tv_content);
        confirmButton = contentView.findViewById(R.id.dialog_cv_tv_confirm);
        cancelButton = contentView.findViewById(R.id.dialog_cv_tv_cancel);
        closeButton = contentView.findViewById(R.id.dialog_cv_iv_close);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if(!showConfirm) confirmButton.setVisibility(View.GONE);
        if(!showCancel) cancelButton.setVisibility(View.GONE);
        this.contentView.setText(contentResId);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // dismiss comes before the listener call, so every button closes the dialog whether or not
        // a listener is set.
        dismiss();
        if(v == closeButton) {
            if(listener != null) listener.onClose();
        } else if(v == confirmButton) {
            if(listener != null) listener.onConfirm();
        } else if(v == cancelButton) {
            if(listener != null) listener.onCancel();
        }
    }

}
