/*
 * Upgrade prompt showing a product name, a title and optional content, with update and cancel
 * buttons. Each button reports true (update) or false (cancel) to a DialogCallback and then
 * dismisses. The fields produceName, title and content are copied into the views only once, in
 * onCreate, so they must be set before the dialog is first shown. A null name or title leaves the
 * layout's own text, and null content hides the content view. In landscape it hides the system
 * bars and rotates the parent layout; in portrait it makes the status bar transparent.
 */
package app.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;

public final class VersionUpgradeDialog extends Dialog implements android.view.View.OnClickListener {
    //监听回调
    public final DialogCallback listener;
    //升级按钮
    public TextView updateView;
    //取消按钮
    public TextView cancelView;
    //产品名称
    public String produceName;
    public TextView produceNameView;
    //上下文
    public final Context context;
    public TextView upgradeTitleView;
    public LinearLayout parentLayout;
    //提示标题内容
    public String title;
    public String content;
    //提示升级文本
    public TextView upgradeContentView;
    /**
     * Read once in onCreate from the configuration at that moment.
     */
    public boolean isLandscape = false;

    //构造
    public VersionUpgradeDialog(BaseLibActivity context, DialogCallback listener) {
        super(context, R.style.dialog_comm_style);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onClick(android.view.View v) {
        int id = v.getId();
        // When listener is null, neither button reports or dismisses, so the dialog stays open.
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onResult(this, false);
                dismiss();
            }
        } else if (v.getId() == R.id.tv_update) {
            if (listener != null) {
                listener.onResult(this, true);
                dismiss();
            }
        }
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
        setContentView(R.layout.dialog_firm_version_upgrade);
        TypedValue value = new TypedValue();
        // The resource is read as a float by getFloat below, so common_dialog_dim must be a float
        // dimension.
        context.getResources().getValue(R.dimen.common_dialog_dim, value, true);
        android.view.WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        attr.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        // The window fills the screen and is dimmed by the resource value. The gravity set here is
        // later replaced by the setGravity(CENTER) call below.
        attr.gravity = Gravity.BOTTOM;
        attr.dimAmount = value.getFloat();
        getWindow().setAttributes(attr);
        this.produceNameView = findViewById(R.id.tv_produce_name);
        this.upgradeTitleView = findViewById(R.id.tv_upgrade_title);
        this.upgradeContentView = findViewById(R.id.tv_upgrade_content);
        this.updateView = findViewById(R.id.tv_update);
        this.cancelView = findViewById(R.id.tv_cancel);
        this.parentLayout = findViewById(R.id.dialog_firm_upgrade_ll_parent);
        // Throws ClassCastException if the context is not an Activity.
        Activity targetActivity = (Activity) this.context;
        Window window = getWindow();
        targetActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        String produceName = this.produceName;
        if (produceName != null) {
            this.produceNameView.setText(produceName);
        }
        String title = this.title;
        if (title != null) {
            this.upgradeTitleView.setText(title);
        }
        String content = this.content;
        // Content is the only optional text whose view is hidden when absent; the name and title
        // views stay visible.
        if (content != null) {
            this.upgradeContentView.setText(content);
            this.upgradeContentView.setVisibility(android.view.View.VISIBLE);
        } else {
            this.upgradeContentView.setVisibility(android.view.View.GONE);
        }
        this.updateView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        // The rotation runs last, after every text and listener is in place on the parent layout's
        // children.
        if (isLandscape) {
            DialogUtils.rotateLayoutVertical(getContext(), parentLayout);
        }
    }
}
