/*
 * Dialog with a circular progress bar that starts at 0 out of 100 and shows its value as a number
 * followed by "%". Its cancel button's clicks go to a ClickCallback holding this dialog and the
 * number 3. The progressBar field is set in onCreate, so it is null until the dialog is first
 * created.
 */
package app.device;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calvetec.hohempro.activity.ClickCallback;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.view.CircleProgressBar2;
import com.calvetec.hohempro.baselib.view.FButton;

public final class ProgressDialog extends Dialog {
    public CircleProgressBar2 progressBar;

    /**
     * Passed to the bar as its maximum, so progress values range from 0 to 100.
     */
    public final int maxProgress = 100;
    public ProgressDialog(Context context) {
        super(context, R.style.dialog_comm_style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_progress_dialog2);
        FButton mCancel = findViewById(R.id.ppd2_fbtn_cancel);
        mCancel.setOnClickListener(new ClickCallback(this, 3));
        TextView tvStep = this.findViewById(R.id.ppd2_step);
        // 初始化进度显示
        progressBar = findViewById(R.id.ppd2_dlg);
        progressBar.setProgress(0.0f);
        progressBar.setMaxValue(maxProgress);

        progressBar.setStrokeWidthDimension(10.0f);
        progressBar.setBackgroundWidth(10.0f);
        // 初始状态：无进度
        progressBar.setText(String.valueOf(0));
        progressBar.setSuffix("%");
        progressBar.setPrefix("");
    }
}
