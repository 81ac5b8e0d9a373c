/*
 * Full-screen dialog announcing a successful firmware upgrade. Callers show it and then write the
 * product name and title into productNameView and titleView, which exist only after onCreate. Its
 * one handled button, tv_update, dismisses the dialog when a listener is assigned. In landscape
 * the main layout is turned sideways with DialogUtils.rotateLayoutVertical.
 */
package app.device;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.baselib.R;

public final class UpgradeSuccessDialog extends BaseFullScreenDialog implements View.OnClickListener {
    public ServiceCallbackAdapter listener;
    public TextView productNameView;
    public TextView titleView;
    public TextView updateButton;
    public RelativeLayout mainLayout;

    public UpgradeSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void onClick(View view) {
        // Only the tv_update view is handled. With no listener the tap is ignored and the dialog
        // stays open.
        if (view.getId() == R.id.tv_update) {
            ServiceCallbackAdapter callback = listener;
            if (callback != null) {
                callback.getClass();
                dismiss();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_firm_upgrade_success);

        TypedValue outValue = new TypedValue();

        // Find view references from the XML layout
        RelativeLayout upgradeLayout = (RelativeLayout) findViewById(R.id.rl_upgrade);
        productNameView = (TextView) findViewById(R.id.tv_produce_name);
        titleView = (TextView) findViewById(R.id.tv_upgrade_title);
        updateButton = (TextView) findViewById(R.id.tv_update);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);

        updateButton.setOnClickListener(this);

        // Relies on the landscape flag set by the base onCreate, which ran first through the super
        // call.
        if (isLandscape) {
            DialogUtils.rotateLayoutVertical(getContext(), mainLayout);
        }
    }
}
