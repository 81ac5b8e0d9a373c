/*
 * Presents the privacy hint text with clickable spans over the service-terms and privacy-policy
 * strings, plus agree and disagree buttons routed to onClick. Both buttons first store
 * HINT_PERMISSION as false. In simplified Chinese a PermissionHintDialog is created once and
 * shown. Otherwise disagree closes the screen, and agree stores ANGREEN_PROTOCOL as true and opens
 * HomeProActivity through homeIntent.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.moudle.camera.view.PrivatePolicyDismissListener;
import com.velronor.pro.activity.HomeProActivity;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;

import app.device.PermissionHintDialog;
import app.nav.GlideUtils;
import app.util.AppUtil;
import app.utils.AppUtils;

/**
 * Agreement screen: shows the policy hint with two tappable links; agree and disagree share the simplified-Chinese path.
 */
public class PrivatePolicyActivity extends BaseActivity implements View.OnClickListener {

    public TextView policyTextView;
    public TextView agreeButton;
    /**
     * Reused as the intent for starting HomeProActivity in onClick.
     */
    public final Intent homeIntent = new Intent();

    public static final int RESULT_NONE = 0;
    /**
     * Built lazily on the first button tap in simplified Chinese and then kept.
     */
    public PermissionHintDialog policyDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_privacy_policy_layout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
    }

    @Override
    public final void initView() {
        super.initView();
        policyTextView = (TextView) findViewById(R.id.tv_privacy_policy);
        TextView hintTitleView = (TextView) findViewById(2131363952);
        TextView hintContentView = (TextView) findViewById(2131363953);
        agreeButton = (TextView) findViewById(R.id.btn_agree);

        ((TextView) findViewById(R.id.btn_disAgree)).setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        String text = currentActivity.getResources().getString(R.string.text_privacy_hint_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // Indices 0 and 1 distinguish the service-terms span from the privacy-policy span.
        PolicyLinkSpan clickableSpan1 = new PolicyLinkSpan(this, 0);
        PolicyLinkSpan clickableSpan2 = new PolicyLinkSpan(this, 1);

        String text1 = currentActivity.getResources().getString(R.string.text_service);
        // The span is widened by one character on each side. If text1 starts at 10 with length 4,
        // the span covers 9 up to 15 exclusive. text1 must occur in the hint without touching its
        // first or last character, otherwise setSpan gets out-of-range bounds and throws.
        int start1 = text.indexOf(text1);
        // 设置点击
        builder.setSpan(clickableSpan1, start1 - 1, start1 + text1.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link gets the same one-character widening and the same need to occur inside
        // the hint.
        String text2 = currentActivity.getResources().getString(R.string.action_privacy_policy);
        int start2 = text.indexOf(text2);
        // 设置点击
        builder.setSpan(clickableSpan2, start2 - 1, start2 + text2.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the spans would not reach their click handlers.
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight means a tapped link shows no coloured background.
        policyTextView.setHighlightColor(Color.parseColor("#00000000"));
        policyTextView.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
            case R.id.btn_disAgree:
                // Written for either button, before the language branch decides what happens next.
                AppUtil.setBooleanPref(currentActivity, "HINT_PERMISSION", false);
                if (AppUtils.isSimplifiedChinese()) {
                    // While policyDialog is non-null this branch does nothing, so repeated taps
                    // cannot stack dialogs.
                    if (policyDialog == null) {
                        BaseLibActivity activity = currentActivity;
                        com.google.android.exoplayer2.CallbackDispatcher moudles = new com.google.android.exoplayer2.CallbackDispatcher(this, 16);
                        int styleDialog = com.calvetec.hohempro.baselib.R.style.style_dialog;
                        PermissionHintDialog dialog = new PermissionHintDialog(activity, styleDialog);
                        // context and player are assigned directly on the dialog after
                        // construction and before it is shown.
                        dialog.context = activity;
                        dialog.player = moudles;
                        policyDialog = dialog;
                        policyDialog.setOnDismissListener(new PrivatePolicyDismissListener(this, 1));
                        policyDialog.show();
                    }
                } else if (v.getId() == R.id.btn_disAgree) {
                    finish();
                } else {
                    // Stored only on agree in the non-simplified-Chinese path.
                    AppUtil.setBooleanPref(currentActivity, "ANGREEN_PROTOCOL", true);

                    homeIntent.setClass(currentActivity, HomeProActivity.class);
                    startAnimType = 2;
                    SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), homeIntent, 67108864, currentActivity, homeIntent);
                    // Finishing after the start call removes this screen, so back does not return
                    // to it.
                    finish();
                }
                break;
            default:
        }
    }
}
