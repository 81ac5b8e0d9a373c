/*
 * Confirmation dialog with an optional title, required content and up to two buttons; each button
 * reports true (submit) or false (cancel) to a DialogResultListener and then dismisses. onCreate
 * binds the views, hides every part whose text is empty, centers the window, registers an
 * orientation listener with AudioDisplayUtils and applies an initial layout. setOrientation
 * resizes and rotates the main layout. The value 270 keeps the layout upright, while any other
 * value swaps the display's width and height and turns it 90 degrees. The context passed in must
 * be an Activity.
 */
package app.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import debug.DebugLog;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.Objects;

public final class CommonDialog extends Dialog implements android.view.View.OnClickListener {
    //监听回调
    public final DialogResultListener listener;
    //上下文
    public final Context context;
    /**
     * Assigned in onCreate, so setOrientation must not run before the dialog is created.
     */
    public RelativeLayout mainLayout;
    //提示标题内容
    public final String title;
    public final String content;
    //提示取消按钮文字
    public final String cancelText;
    //提示提交按钮文字
    public final String submitText;
    public TextView titleView;
    public TextView tvContent;
    //取消按钮
    public TextView cancelView;
    //提交按钮
    public TextView submitView;
    public View lineView;
    /**
     * Starts at 0 and records the last applied value, so repeated calls with the same value do no
     * layout work.
     */
    public int orientation;

    //构造
    public CommonDialog(Context context, String title, String content
            , String cancelText, String submitText, DialogResultListener listener) {
        super(context, R.style.dialog_comm_style);
        this.context = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.listener = listener;
    }
    //旋转
    public final void setOrientation(int orientation) {
        // The early return means a later call with the same value never re-measures, even if the
        // display size has changed.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        //获取主界面布局
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        // p1 is the full display width including any notch area and p2 is the display height; both
        // come from AudioDisplayUtils.
        int p1 = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        int p2 = AudioDisplayUtils.getInstance().getDisplayHeight(context);
        if (orientation == 270) {
            // Upright case: the width is nine tenths of the display height, computed in integer
            // arithmetic, for example 2400 * 9 / 10 = 2160, and the height fills the parent.
            int param1 = (int) (p2 * 9 / 10);
            int param2 = ViewGroup.LayoutParams.MATCH_PARENT;
            DebugLog.log();
            layoutParams.width = param1;
            layoutParams.height = param2;
            mainLayout.setLayoutParams(layoutParams);
            mainLayout.setRotation(0);
        } else {
            // Width and height are swapped before rotating 90 degrees. For a 1080 x 2400 display,
            // the layout is made 2400 wide and 1080 tall, and after rotation it visually spans
            // 1080 across and 2400 down.
            int param1 = p2;
            int param2 = p1;
            DebugLog.log();
            layoutParams.width = param1;
            layoutParams.height = param2;
            mainLayout.setLayoutParams(layoutParams);
            mainLayout.setRotation(90f);
        }
        DebugLog.log();
        DebugLog.log();
    }
    //按钮监听
    @Override
    public final void onClick(android.view.View v) {
        int id = v.getId();
        // When listener is null, neither button reports or dismisses, so the dialog stays open.
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onResult(this, false);
                dismiss();
            }
        } else if (v.getId() == R.id.tv_submit) {
            if (listener != null) {
                listener.onResult(this, true);
                dismiss();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.common_dialog_dim, value, true);
        this.mainLayout = findViewById(R.id.rl_main);
        this.titleView = findViewById(R.id.tv_title);
        this.tvContent = findViewById(R.id.tv_content);
        this.cancelView = findViewById(R.id.tv_cancel);
        this.lineView = findViewById(R.id.view_line);
        this.submitView = findViewById(R.id.tv_submit);
        this.submitView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);

        String content = this.content;
        // Content is mandatory: a null value throws NullPointerException here, unlike the title
        // and button texts, which are only hidden when empty.
        Objects.requireNonNull(content);
        tvContent.setText(content);
        String cancel = this.cancelText;
        // With no cancel text, the divider line is hidden too, leaving the submit button on its
        // own.
        if (TextUtils.isEmpty(cancel)) {
            cancelView.setVisibility(android.view.View.GONE);
            lineView.setVisibility(android.view.View.GONE);
        } else {
            cancelView.setText(cancel);
        }
        String submitText = this.submitText;
        if (TextUtils.isEmpty(submitText)) {
            this.submitView.setVisibility(android.view.View.GONE);
        } else {
            this.submitView.setText(submitText);
        }
        String title = this.title;
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(android.view.View.GONE);
        } else {
            titleView.setText(title);
        }
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        Activity targetActivity = (Activity) this.context;
        Window window = getWindow();
        targetActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        // The initial setOrientation(270) below always runs its upright branch, because the field
        // still holds 0 and the early return cannot skip it.
        AudioDisplayUtils instance = AudioDisplayUtils.getInstance();
        // Orientation changes reported by AudioDisplayUtils are handed to DataHost once the dialog
        // is created.
        instance.enableOrientationListener(context, new DataHost(
                this, 6));
        // 初始化UI
        setOrientation(270);
        AudioDisplayUtils.getInstance().setupTransparentDialog(this);
    }
}
