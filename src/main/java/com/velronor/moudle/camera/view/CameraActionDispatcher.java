/*
 * Routes callbacks from many camera, media, settings, permission and account interfaces to one
 * wrapped target object. The integer kind names the target type the instance was built for. Most
 * callbacks cast target straight to a single class and act on its fields, so each instance must be
 * created with the target type its callers will invoke; any other pairing throws
 * ClassCastException at the cast. onError, onOrientationChanged and onButtonClick switch on kind,
 * and any unlisted kind falls to a default target type. The moment hitchcock start path chains two
 * instances: onStart on one calls setSmartHitchcockState on the dispatcher held as the view's
 * listener.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.CameraPermissionCallback;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.net.bean.LoginEntity;
import com.velronor.pro.activity.HomeProActivity;
import com.velronor.moudle.camera.activity.CameraUiListener;
import com.calvetec.hohempro.activity.BleSettingsActivity;
import com.calvetec.hohempro.activity.FqaVideoListActivity;
import com.calvetec.hohempro.activity.LoginActivity;
import com.calvetec.hohempro.activity.StartBootActivity;
import com.calvetec.hohempro.activity.SupportActivity;
import com.calvetec.hohempro.activity.SupportActivity2022;
import com.calvetec.hohempro.activity.UserInfoActivity;
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.JsonUtil;
import com.calvetec.hohempro.entity.CountryEntity;
import com.calvetec.hohempro.view.CountrySelectListener;
import com.calvetec.hohempro.view.DialogButtonListener;
import com.calvetec.hohempro.view.MarkerInterface;
import com.calvetec.hohempro.view.PermissionCallback;
import app.config.ProductListCallback;
import app.device.CameraSessionCallback;
import app.device.DialogActionListener;
import app.gallery.GalleryFragment;
import app.http.ApiClient;
import app.http.ResultCallback;
import debug.DebugLog;
import app.mediapicker.CutVideoState;
import app.mediapicker.ItemChooseListener;
import app.nav.GlideUtils;
import app.nav.ToastHelper;
import camera.CameraProgressCallback;
import callback.CameraRecordCallback;
import settings.CameraSettingsCallback;
import app.camera2.TimeLapseDelayDialog;
import touch.CameraTouchCallback;
import app.util.AppUtil;

import java.util.List;

// Shared callback implementation; kind selects which target the callbacks act on.
public final class CameraActionDispatcher implements CameraProgressCallback, CameraStateHolder, CameraSettingsCallback, MomentListener, CameraPermissionCallback, ItemChooseListener, ResultCallback, CameraTouchCallback, PermissionCallback, SwipeRefreshLayout.OnRefreshListener, MarkerInterface, ProductListCallback, CameraRecordCallback, DialogButtonListener, CountrySelectListener, CameraSessionCallback, DialogActionListener {
    /**
     * Selector read by the switching callbacks. The values handled are 12 for errors, 0, 2, 7, 10
     * and 13 for orientation, and 23 for button clicks; any other value takes that switch's
     * default branch.
     */
    public final int kind;
    /**
     * Object the callbacks cast and act on. Its runtime class must match the callback being
     * invoked, because no type check comes before the casts.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public CameraActionDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onError(String str) {
        // Kind 12 does nothing. Any other kind treats the target as FqaVideoListActivity and reads
        // its tag, so the cast fails for any other target type.
        switch (this.kind) {
            case 12:
                break;
            default:
                DebugLog.getInstance();
                String str2 = ((FqaVideoListActivity) this.target).tag;
                break;
        }
    }

    /**
     * Closes the activity target, so the target for this dialog action must extend BaseActivity.
     */
    @Override
    public final void onPrimaryAction() {
        ((BaseActivity) this.target).finish();
    }

    /**
     * Closes the video cut screen when the dialog button is pressed.
     */
    @Override
    public final void onButtonAction() {
        ((ActivityCutVideo) this.target).finish();
    }

    /**
     * Logs the new state under the smart hitchcock tag and forwards it to the moment view's
     * bottom-bar listener, which must be a CameraUiListener. onStart reaches this method through
     * another dispatcher that is stored as a view listener.
     */
    public final void setSmartHitchcockState(boolean z) {
        DebugLog debugLog = DebugLog.getInstance();
        String str = "getCurrentState 智能希区柯克， " + z;
        debugLog.getClass();
        DebugLog.logWithTag("TAG_SMART_HITCHCOCK", str, true);
        ((CameraUiListener) ((CameraMomentView) this.target).cameraBottomViewListener).onSmartHitchcockChanged(z);
    }

    /**
     * The hitchcock panel's shoot button: the camera screen takes the near/far choice as its
     * hitchcock direction and opens the smart hitchcock pattern. The target must be a
     * CameraMomentView.
     */
    public final void onShootStart(boolean nearMode) {
        ((CameraUiListener) ((CameraMomentView) this.target).cameraBottomViewListener).onHitchcockSelected(nearMode, true);
    }

    /**
     * Appends the fetched entries to the FAQ video list and refreshes its adapter. An empty list
     * leaves both untouched, and a null list throws at size().
     */
    @Override
    public final void showProducts(List list) {
        DebugLog.getInstance();
        FqaVideoListActivity fqaVideoListActivity = (FqaVideoListActivity) this.target;
        String str = fqaVideoListActivity.tag;
        list.size();
        if (list.size() > 0) {
            fqaVideoListActivity.videoList.addAll(list);
            fqaVideoListActivity.videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The secondary dialog action needs no handling.
     */
    @Override
    public final void onSecondaryAction() {
    }

    /**
     * Converts the orientation to degrees through AudioDisplayUtils, then rotates the target
     * chosen by kind. Kinds 0, 2, 7 and 10 each turn a reading of 0 into 270.
     */
    @Override
    public final void onOrientationChanged(OrientationType orientationType) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                AudioDisplayUtils.getInstance();
                int rotationDegrees = AudioDisplayUtils.getRotationDegrees(orientationType);
                // For example, a reading of 0 applies 270 and a reading of 90 applies 0; any other
                // reading leaves the rotation unchanged.
                if (rotationDegrees == 0) {
                    ((AiFaceAdjustmentView) obj).applyRotation(270);
                } else if (rotationDegrees == 90) {
                    ((AiFaceAdjustmentView) obj).applyRotation(0);
                }
                return;
            // Unlike kinds 0 and 7, any reading other than 0 resets the item layout to 0, so 180
            // or 270 also clears the rotation.
            case 2:
                AudioDisplayUtils.getInstance();
                if (AudioDisplayUtils.getRotationDegrees(orientationType) == 0) {
                    ((HitchcockView) obj).itemLayout.setRotation(270.0f);
                } else {
                    ((HitchcockView) obj).itemLayout.setRotation(0.0f);
                }
                return;
            case 7:
                AudioDisplayUtils.getInstance();
                int rotationDegrees3 = AudioDisplayUtils.getRotationDegrees(orientationType);
                if (rotationDegrees3 == 0) {
                    SmartMomentHintTextLayout smartMomentHintTextLayout = (SmartMomentHintTextLayout) obj;
                    int i2 = SmartMomentHintTextLayout.DEFAULT_FLAG;
                    smartMomentHintTextLayout.applyRotation(270);
                } else if (rotationDegrees3 == 90) {
                    SmartMomentHintTextLayout smartMomentHintTextLayout = (SmartMomentHintTextLayout) obj;
                    int i2 = SmartMomentHintTextLayout.DEFAULT_FLAG;
                    smartMomentHintTextLayout.applyRotation(0);
                }
                return;
            // The time-lapse dialog treats 360 the same as 90 and applies 90 for both; other
            // readings are ignored.
            case 10:
                AudioDisplayUtils.getInstance();
                int rotationDegrees2 = AudioDisplayUtils.getRotationDegrees(orientationType);
                if (rotationDegrees2 == 0) {
                    ((TimeLapseDelayDialog) obj).setRotationAngle(270);
                } else if (rotationDegrees2 == 90 || rotationDegrees2 == 360) {
                    ((TimeLapseDelayDialog) obj).setRotationAngle(90);
                }
                return;
            // Kind 13 computes the degrees but applies nothing to the home screen.
            case 13:
                AudioDisplayUtils.getInstance();
                AudioDisplayUtils.getRotationDegrees(orientationType);
                ((HomeProActivity) obj).getClass();
                return;
            // Any unlisted kind relayouts the boot screen, but only when the orientation differs
            // from the one it stored. It then records the new orientation, so a repeated event
            // does no work.
            default:
                StartBootActivity startBootActivity = (StartBootActivity) obj;
                if (startBootActivity.orientation != orientationType) {
                    startBootActivity.updateLayoutByOrientation(orientationType);
                    startBootActivity.orientation = orientationType;
                }
                return;
        }
    }

    /** Kind 18: the BLE settings screen has nothing to reload, so a pull only ends the spinner. */
    @Override
    public final void onRefresh() {
        ((BleSettingsActivity) this.target).refreshLayout.setRefreshing(false);
    }

    /**
     * Logs the granted function name and does nothing else.
     */
    @Override
    public final void onPermissionGranted(String str) {
        Log.i("PermissionTextLog", "我们拥有 functionName : " + str);
    }

    /**
     * Scrolls the gallery's template list to the chosen position; the chosen item itself is not
     * used.
     */
    @Override
    public final void onItemChosen(int i, CutVideoState tagItem) {
        ((GalleryFragment) this.target).templateRecycler.scrollToPosition(i);
    }

    /**
     * Shows the chosen entry's name in the nickname text view and keeps its id in memberLevel.
     */
    @Override
    public final void onCountrySelected(CountryEntity countryEntity) {
        UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
        userInfoActivity.nickNameText.setText(countryEntity.getName());
        userInfoActivity.memberLevel = countryEntity.getId();
        DebugLog.getInstance();
        countryEntity.toString();
    }

    /**
     * Switches the hitchcock view to near mode. When the view has a listener, it tells that
     * listener that smart hitchcock is on; the listener must be a CameraActionDispatcher, or the
     * cast throws.
     */
    @Override
    public final void onStart() {
        MomentHitchcockView momentHitchcockView = (MomentHitchcockView) this.target;
        momentHitchcockView.applyNearMode(true);
        CameraStateHolder cameraStateHolder = momentHitchcockView.listener;
        if (cameraStateHolder != null) {
            ((CameraActionDispatcher) cameraStateHolder).setSmartHitchcockState(true);
        }
    }

    /**
     * Stopping needs no action.
     */
    @Override
    public final void onStop() {
        ((MomentHitchcockView) this.target).getClass();
    }

    /**
     * Builds a LoginEntity from the login result, then stores its id, token and name in
     * preferences and clears GET_NEW_TOKEN. Any reader must use the same keys, including the
     * casing of NiCK_NAME.
     */
    @Override
    public final void onSuccess(Object obj) {
        ApiClient apiClient = ApiClient.instance;
        obj.toString();
        // Serializing to JSON and parsing with Gson converts the untyped result into the typed
        // entity.
        LoginEntity loginEntity = new com.google.gson.Gson().fromJson(JsonUtil.toJson(obj), LoginEntity.class);
        // Preferences are written through ApiClient's static app context, not through the target.
        Context context = ApiClient.appContext;
        ((ApiClient) this.target).getClass();
        AppUtil.setStringPref(context, "USER_ID", loginEntity.getId());
        AppUtil.setStringPref(context, "USER_TOKEN", loginEntity.getToken());
        AppUtil.setStringPref(context, "NiCK_NAME", loginEntity.getName());
        // Set to false only after the fresh token has been stored.
        AppUtil.setBooleanPref(context, "GET_NEW_TOKEN", false);
    }

    @Override
    public final void onPermissionPending() {
    }

    /** The end of a permission check needs no action here, as a pending item does not. */
    @Override
    public final void onCheckFinished() {
    }

    /**
     * Cancelling needs no action.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * Kind 23 handles SupportActivity's service dialog; any other kind handles
     * SupportActivity2022's dialog.
     */
    @Override
    public final void onButtonClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 23:
                // When the clicked view has the checked id, this marks the support page as the
                // destination, clears the activation flag and opens the login screen through
                // SharedHelpers. The dialog is dismissed for every click, matching or not.
                if (view.getId() == 2131362334) {
                    BaseLibActivity baseLibActivity = (SupportActivity) obj;
                    AppUtil.setBooleanPref(baseLibActivity.currentActivity, "IS_GO_SUPPORT_PAGE", true);
                    AppUtil.setBooleanPref(baseLibActivity.currentActivity, "IS_GO_ACTIVITON_PAGE", false);
                    Intent intent = new Intent(baseLibActivity, LoginActivity.class);
                    SharedHelpers.startActivity(GlideUtils.getInstance(), intent, 67108864, baseLibActivity.currentActivity, intent);
                }
                ((SupportActivity) obj).serviceDialog.dismiss();
                return;
            default:
                // In the 2022 screen, one id only closes the dialog. The other tries to open an
                // external profile page by its explicit component, and other ids do nothing.
                if (view.getId() == 2131362333) {
                    ((SupportActivity2022) obj).dialog.dismiss();
                } else if (view.getId() == 2131362334) {
                    SupportActivity2022 supportActivity2022 = (SupportActivity2022) obj;
                    String[] strArr = SupportActivity2022.countryCodes;
                    // If that component cannot be found, startActivity throws, a toast reports the
                    // failure and the method returns with the dialog still open. On success the
                    // dialog is dismissed.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setClassName("com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity");
                        intent.putExtra("extra_user_id", new Long("0"));
                        supportActivity2022.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.getInstance().showToast(supportActivity2022.getApplicationContext(), "Goto failed!But copy success.");
                        return;
                    }
                    supportActivity2022.dialog.dismiss();
                }
                return;
        }
    }
}
