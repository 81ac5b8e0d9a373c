/*
 * Mostly stateless helpers for device, login and dialog screens. They turn model names and the
 * locale into resource ids or link values, start activities, and style text and layouts. They also
 * build the firmware upgrade result dialogs, which are wired with a listener and shown before
 * their text views are filled, since those views are only found during the dialog's creation. Two
 * singleton accessors hand out separate instances, one plain and one double-checked.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.beginner.GuideIconBridge;
import app.ble2.SteadyDevice;
import app.nav.GlideUtils;
import app.util.AppUtil;
import app.utils.AppUtils;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.velronor.net.bean.LoginEntity;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.VideoListActivity;
import com.calvetec.hohempro.activity.vm.PolicyLinkSpan;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import debug.DebugLog;

import java.util.Objects;

public final class DialogUtils implements GuideIconBridge {
    /**
     * Used only by getSafeInstance. It is volatile so the double-checked creation there publishes
     * a fully built object to other threads.
     */
    public static volatile DialogUtils sSafeInstance;
    /**
     * Used by getInstance, which checks and sets it without locking; it holds a different object
     * from sSafeInstance.
     */
    public static DialogUtils sInstance;

    public static DialogUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DialogUtils();
        }
        return sInstance;
    }

    // Resource of the device model's error status; 0 for unknown models.
    public static int getErrorMessageRes(Context context, String str) {
        // SteadyDevice.modelToType reduces the model string to a type code, and the branches below
        // map each known code to a string resource. For example, type 66 gets one resource outside
        // mainland China when context is non-null, and another one otherwise.
        int modelToType = SteadyDevice.modelToType(str);
        if (modelToType != 33) {
            if (modelToType != 34) {
                if (modelToType == 49) {
                    return 2131755169;
                }
                if (modelToType != 81) {
                    if (modelToType == 82) {
                        return 2131755160;
                    } else {
                        // Types 17 to 20 are handled here, with 18 and 20 sharing one resource.
                        // Codes not matched here go on to the second switch.
                        switch (modelToType) {
                            case 17:
                                return 2131755173;
                            case 18:
                            case 20:
                                return 2131755174;
                            case 19:
                                return 2131755175;
                        }
                        switch (modelToType) {
                            case 65:
                                // Type 65 leaves the switch and shares the return below with type
                                // 81.
                                break;
                            case 66:
                                if (context != null && !AppUtils.isMainlandChinese()) {
                                    return 2131755165;
                                }
                                return 2131755166;
                            case 67:
                                return 2131755167;
                            default:
                                return 0;
                        }
                    }
                }
                return 2131755168;
            } else if (str.contains("-B")) {
                return 2131755161;
            } else {
                return 2131755162;
            }
        } else {
            return 2131755172;
        }
    }

    /**
     * Picks one of two LegacyApi fields by locale; a Chinese locale gets PRIVACY_ZH_URL.
     */
    public static String getBrandName() {
        if (AppUtils.isChineseLocale()) {
            return LegacyApi.PRIVACY_ZH_URL;
        }
        return LegacyApi.PRIVACY_EN_URL;
    }

    /**
     * Extras go under the keys "fileType" and "productTypeEntity"; renaming either key changes
     * what the started screen receives.
     */
    public static void openVideoList(Context context, String str, ProductTypeEntity productTypeEntity) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("fileType", str);
        intent.putExtra("productTypeEntity", productTypeEntity);
        GlideUtils.getInstanceUnsafe().getClass();
        intent.setFlags(67108864);
        context.startActivity(intent);
    }

    /**
     * Builds the agreement sentence from one string resource and turns two phrases from other
     * resources into PolicyLinkSpan links with codes 2 and 3. Each trimmed phrase is located with
     * indexOf, so it must appear verbatim inside the sentence in every translation; otherwise the
     * span start is -1 and setSpan throws. Example: in "Read the Terms and Privacy", the phrase
     * "Terms" starts at index 9 and spans 9 to 14.
     */
    public static void setLinkedAgreementText(BaseLibActivity baseLibActivity, TextView textView) {
        String string = baseLibActivity.getResources().getString(2131952672);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        PolicyLinkSpan linkSpan = new PolicyLinkSpan(baseLibActivity, 2);
        PolicyLinkSpan linkSpan2 = new PolicyLinkSpan(baseLibActivity, 3);
        String trim = baseLibActivity.getResources().getString(2131952674).trim();
        int indexOf = string.indexOf(trim);
        spannableStringBuilder.setSpan(linkSpan, indexOf, trim.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String trim2 = baseLibActivity.getResources().getString(2131952673).trim();
        int indexOf2 = string.indexOf(trim2);
        spannableStringBuilder.setSpan(linkSpan2, indexOf2, trim2.length() + indexOf2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the spans respond to taps, and the fully transparent highlight
        // colour hides the tap highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setText(spannableStringBuilder);
    }

    /**
     * Returns true only when an active network exists and is connected, in state CONNECTED and
     * available. A missing service, no active network or any exception yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            if (networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.isAvailable()) {
                available = true;
            }
            return available;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.getInstance().getClass();
            e.toString();
            return false;
        }
    }

    /**
     * Stores id, token and name as string preferences under USER_ID, USER_TOKEN and NiCK_NAME. The
     * key spellings must stay as they are for values already saved to be found.
     */
    public static void saveLoginInfo(Context context, LoginEntity loginEntity) {
        Objects.toString(loginEntity);
        AppUtil.setStringPref(context, "USER_ID", loginEntity.getId());
        AppUtil.setStringPref(context, "USER_TOKEN", loginEntity.getToken());
        AppUtil.setStringPref(context, "NiCK_NAME", loginEntity.getName());
    }

    /**
     * Turns a RelativeLayout child into a vertical strip along the parent's end edge. It is
     * re-anchored to the end and vertical centre, made as wide as the display height, shifted, and
     * rotated 270 degrees. The group's layout params must be RelativeLayout.LayoutParams, which
     * means its parent must be a RelativeLayout.
     */
    public static void rotateLayoutVertical(Context context, ViewGroup viewGroup) {
        viewGroup.measure(0, 0);
        AudioDisplayUtils instance = AudioDisplayUtils.getInstance();
        instance.getClass();
        AudioDisplayUtils.getDisplayWidthIncludingNotch(context);
        AudioDisplayUtils instance2 = AudioDisplayUtils.getInstance();
        instance2.getClass();
        int displayHeight = AudioDisplayUtils.getDisplayHeight(context);
        viewGroup.measure(0, 0);
        int measuredHeight = viewGroup.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.width = displayHeight;
        viewGroup.setLayoutParams(layoutParams);
        // Rotation turns about the view's centre, so after the width becomes displayHeight the
        // strip is shifted by half that width, minus half its measured height and a 12dp margin.
        // Example: displayHeight 1080, measured height 200 and a 36 px margin give 540 - (100 +
        // 36) = 404 px.
        viewGroup.setTranslationX(((float) (displayHeight / 2)) - ((float) ((measuredHeight / 2) + context.getResources().getDimensionPixelSize(R.dimen.dp_12))));
        viewGroup.setRotation(270.0f);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two objects.
     */
    public static DialogUtils getSafeInstance() {
        if (sSafeInstance == null) {
            synchronized (DialogUtils.class) {
                if (sSafeInstance == null) {
                    sSafeInstance = new DialogUtils();
                }
            }
        }
        return sSafeInstance;
    }

    /**
     * Defaults to LegacyApi.SERVICE_TERMS_EN_URL; a Chinese locale gets SERVICE_TERMS_ZH_URL.
     */
    public static String getServiceName() {
        String string = LegacyApi.SERVICE_TERMS_EN_URL;
        if (AppUtils.isChineseLocale()) {
            return LegacyApi.SERVICE_TERMS_ZH_URL;
        }
        return string;
    }

    /**
     * This class offers no view for any guide position and ignores the guide-finished callback.
     */
    @Override
    public View getTargetView(int position) {
        return null;
    }

    @Override
    public void onGuideFinished() {
    }

    /**
     * A new dialog is built on each call, so isShowing is false here the first time. The message
     * is set after show because contentView is only found in onCreate, which the first show
     * triggers.
     */
    public void showUpgradeFailDialog(Context context, String str) {
        DeviceEventRouter router = new DeviceEventRouter(this, 0);
        UpgradeFailDialog dialog = new UpgradeFailDialog(context, R.style.dialog_comm_style);
        dialog.listener = router;
        // This must be set before show, because onCreate reads this context to load the dim
        // amount.
        dialog.context = context;
        if (!dialog.isShowing()) {
            dialog.show();
            dialog.contentView.setText(str);
        }
    }

    /**
     * Follows the same order as the failure dialog: set the listener, call show so onCreate finds
     * the views, then write str into the product name view and str2 into the title view.
     */
    public void showUpgradeSuccessDialog(Context context, String str, String str2) {
        ServiceCallbackAdapter adapter = new ServiceCallbackAdapter(this, 5);
        UpgradeSuccessDialog dialog = new UpgradeSuccessDialog(context, R.style.dialog_comm_style);
        dialog.listener = adapter;
        dialog.show();
        dialog.productNameView.setText(str);
        dialog.titleView.setText(str2);
    }
}
