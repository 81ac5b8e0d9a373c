/*
 * Full-screen dialog showing a circular progress ring with a maximum of 100, a progress text view
 * and the connected device's model name. In landscape it hides the system bars with sticky
 * immersive flags and rotates the parent layout through DialogUtils.rotateLayoutVertical. In
 * portrait it makes the status bar transparent. The public view fields are set in onCreate and
 * stay null until the dialog is first created. A test button's clicks go to a ClickCallback
 * holding this dialog and the number 4.
 */
package app.device;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ble2.BleServerHolder;
import com.calvetec.hohempro.activity.ClickCallback;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.view.CircularProgressBar;

public final class LoadingDialog extends Dialog {
    /**
     * Read once in onCreate from the configuration at that moment; it is not updated if the
     * configuration changes afterwards.
     */
    public boolean isLandscape;

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLandscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int systemUi = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  //黏贴式沉浸
                        | View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(systemUi);
            }
        } else {
            // Any exception from the status bar calls is swallowed, so the dialog still builds its
            // content.
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } catch (Exception ignore) {
            }
        }
        setContentView(R.layout.pub_dialog_com_loading);
        android.view.WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The window fills the whole screen and is anchored to the bottom.
        attr.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        attr.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        attr.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attr);

        RelativeLayout rlBLDReaderUpgrade = findViewById(R.id.rl_upgrade);
        this.circularProgressBar = findViewById(R.id.circularProgressBar);
        this.tvProgress = findViewById(R.id.tv_progress);
        this.tvProduceName = findViewById(R.id.tv_produce_name);

        TextView tvContent01 = findViewById(R.id.tv_content_01);
        TextView tvContent02 = findViewById(R.id.tv_content_02);

        // BleServerHolder.server must already be set when the dialog is created, or this line
        // throws NullPointerException.
        this.tvProduceName.setText(BleServerHolder.server.getDeviceModelName());
        this.circularProgressBar = findViewById(R.id.circularProgressBar);

        // 设置最大进度
        this.circularProgressBar.setMax(100);
        // 可选：调整圆环宽度
        this.circularProgressBar.setCircleWidth(15f); // 圆环宽度

        View viewIntroduction = findViewById(R.id.btn_test);
        viewIntroduction.setOnClickListener(new ClickCallback(this, 4));
        // The rotation runs after the content is built, so it acts on the inflated parent layout.
        if (isLandscape) {
            RelativeLayout layout = findViewById(R.id.dialog_firm_upgrade_progress_ll_parent);
            DialogUtils.rotateLayoutVertical(getContext(), layout);
        }
    }

    public CircularProgressBar circularProgressBar;
    public TextView tvProgress;
    public TextView tvProduceName;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void show() {
        super.show();
    }
}
