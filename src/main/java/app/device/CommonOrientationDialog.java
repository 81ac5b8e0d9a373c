/*
 * Confirmation dialog like CommonDialog, except that it reports results to a DialogCallback and
 * follows device orientation through EventBus. Key presses go to the Activity via
 * BaseKeyDownDialog. onCreate binds the views, hides the title or buttons when their text is empty
 * and applies the current orientation from OrientationManager. It then registers for
 * OrientationType events, and dismiss unregisters it. Each orientation type is mapped with
 * applyOrientation against the current configuration, and setOrientation then sizes and rotates
 * the main layout. The context passed in must be an Activity.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import device.control.OrientationManager;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CommonOrientationDialog extends BaseKeyDownDialog implements View.OnClickListener {
    //监听回调
    public final DialogCallback listener;
    //上下文
    public final Context context2;
    public RelativeLayout mainLayout;
    //提示标题内容
    public final String title;
    public final String content;
    //提示取消按钮文字
    public final String cancelText;
    //提示提交按钮文字
    public final String submitText;
    public TextView titleView;
    public TextView contentView;
    //取消按钮
    public TextView cancelView;
    //提交按钮
    public TextView submitView;
    public View lineView;
    /**
     * Last applied rotation in degrees (0, 90 or 270); onCreate resets it to -1 so that the first
     * real value is never skipped.
     */
    public int orientation;

    //构造
    public CommonOrientationDialog(Context context, String title, String content
            , String cancelText, String submitText, DialogCallback listener) {
        super(context, R.style.dialog_comm_style);
        this.context2 = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.listener = listener;
    }

    /**
     * Unregistering here pairs with the register call at the end of onCreate, so the dismissed
     * dialog stops receiving orientation events.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers OrientationType posts on the main thread, which the view changes made by
     * setOrientation need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(OrientationType msg) {
        Objects.toString(msg);
        applyOrientation(msg);
    }

    //旋转
    public final void setOrientation(int orientation) {
        // Skips all work when the rotation is unchanged, so repeated events with the same type
        // cause no layout pass.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        //获取主界面布局
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        int p1 = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context2);
        int p2 = AudioDisplayUtils.getInstance().getDisplayHeight(context2);
        // Rotated case, turned by exactly the requested 90 or 270 degrees. For a 1080 x 2400
        // display, the width becomes 2400 * 0.8 = 1920 and the height becomes 1080, so after
        // rotation the layout spans 1080 across and 1920 down.
        if (orientation == 270 || orientation == 90) {
            int param1 = (int) (p2 * 0.8);
            int param2 = p1;
            DebugLog.log();
            layoutParams.width = param1;
            layoutParams.height = param2;
            mainLayout.setLayoutParams(layoutParams);
            mainLayout.setRotation(orientation);
        } else {
            // Upright case, for 0 or any other value: the width is nine tenths of the display
            // height, for example 2400 * 9 / 10 = 2160, the height fills the parent and the
            // rotation is cleared.
            int param1 = (int) (p2 * 9 / 10);
            int param2 = ViewGroup.LayoutParams.MATCH_PARENT;
            DebugLog.log();
            layoutParams.width = param1;
            layoutParams.height = param2;
            mainLayout.setLayoutParams(layoutParams);
            mainLayout.setRotation(0);
        }
        DebugLog.log();
        DebugLog.log();
    }
    //按钮监听
    @Override
    public final void onClick(android.view.View v) {
        int id = v.getId();
        // With a null listener, neither button reports or dismisses, so the dialog stays open and
        // stays registered with EventBus.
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
        context2.getResources().getValue(R.dimen.common_dialog_dim, value, true);
        this.mainLayout = findViewById(R.id.rl_main);
        this.titleView = findViewById(R.id.tv_title);
        this.contentView = findViewById(R.id.tv_content);
        this.cancelView = findViewById(R.id.tv_cancel);
        this.lineView = findViewById(R.id.view_line);
        this.submitView = findViewById(R.id.tv_submit);
        this.submitView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);

        String content = this.content;
        // Content is not checked here, unlike the title and button texts, which are hidden when
        // empty.
        contentView.setText(content);
        String cancel = this.cancelText;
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
        // Throws ClassCastException if the context is not an Activity.
        Activity targetActivity = (Activity) this.context2;
        Window window = getWindow();
        targetActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        // Without this reset, a first target of 0 would equal the field's default and
        // setOrientation would return without sizing the layout.
        this.orientation = -1;
        applyOrientation(OrientationManager.getInstance().orientation);
        AudioDisplayUtils.getInstance().setupTransparentDialog(this);
        // Registered last, so that events can only arrive once all views exist and the first
        // orientation has been applied.
        EventBus.getDefault().register(this);
    }

    /**
     * Maps the sensed orientation type against the current configuration. A portrait or
     * reverse-portrait type gives 0 when the configuration is portrait and 270 otherwise. Any
     * other type gives 90 when the configuration is portrait and 0 otherwise. For example, a
     * landscape type while the configuration is portrait results in a 90 degree turn.
     */
    public final void applyOrientation(OrientationType type) {
        Context context = getContext();
        if (context == null) return;

        int configOrientation = context.getResources().getConfiguration().orientation;
        Objects.toString(type);
        if(type == OrientationType.PORTRAIT || type == OrientationType.REVERSE_PORTRAIT) {
            if(configOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setOrientation(0);
            } else {
                setOrientation(270);
            }
        } else {
            if(configOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setOrientation(90);
            } else {
                setOrientation(0);
            }
        }
    }
}
