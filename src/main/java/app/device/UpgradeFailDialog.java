/*
 * Full-screen dialog reporting a failed firmware upgrade, with a scrollable message, an okay
 * button and a close icon. Callers assign context before show, because onCreate reads it to set
 * the window's dim amount. They fill contentView only after show, because that view is looked up
 * in onCreate. In landscape, as recorded by the base class, the main layout is rotated into a
 * vertical strip.
 */
package app.device;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.calvetec.hohempro.baselib.R;

public final class UpgradeFailDialog extends BaseFullScreenDialog implements View.OnClickListener {
    public DeviceEventRouter listener;
    public RelativeLayout mainLayout;
    public TextView contentView;
    public TextView okayButton;
    public Context context;

    public UpgradeFailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void onClick(View view) {
        // The okay button and the close icon both dismiss the dialog only when a listener is set;
        // without one, taps on them do nothing.
        int viewId = view.getId();
        int btnOkayId = R.id.btn_okay;
        DeviceEventRouter router = this.listener;
        if (viewId == btnOkayId && router != null) {
            router.getClass();
            dismiss();
        }
        if (view.getId() == R.id.iv_closed && router != null) {
            router.getClass();
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_fail);

        TypedValue outValue = new TypedValue();
        // The dimension resource is read as a raw float with references resolved, and that value
        // becomes the dim factor behind the dialog.
        this.context.getResources().getValue(R.dimen.common_dialog_dim, outValue, true);
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = outValue.getFloat();
        getWindow().setAttributes(attributes);

        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        RelativeLayout upgradeLayout = (RelativeLayout) findViewById(R.id.rl_upgrade);
        TextView failedTitle = (TextView) findViewById(R.id.tv_firmware_update_failed);
        TextView retryTitle = (TextView) findViewById(R.id.tv_again_update_firmware);
        contentView = (TextView) findViewById(R.id.tv_fail_content);
        okayButton = (TextView) findViewById(R.id.btn_okay);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        okayButton.setOnClickListener(this);

        findViewById(R.id.iv_closed).setOnClickListener(this);

        // isLandscape was set by the base onCreate, which has already run through the super call
        // above.
        if (this.isLandscape) {
            DialogUtils.rotateLayoutVertical(getContext(), this.mainLayout);
        }
    }
}
