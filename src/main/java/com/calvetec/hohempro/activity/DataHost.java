package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.ToastUtils;
import com.calvetec.hohempro.baselib.utils.ZoomStateCallback;
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment;
import com.calvetec.hohempro.fragment.UserCenterFragment;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.DeviceActionListener;
import com.calvetec.hohempro.view.DialogButtonListener;
import com.calvetec.hohempro.view.PermissionTipClickListener;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.RequestPresenter;
import app.callback.ResultCallback;
import app.config.ProductListCallback;
import app.config.ResponseHandler;
import app.device.CameraSessionCallback;
import app.device.CommonDialog;
import app.device.DialogActionListener;
import app.http.ApiClient;
import app.http2.HttpParams;
import app.video.render.CallbackAdapter;
import camera.CameraProgressCallback;
import permission.PermissionCallback;

/**
 * One callback object for several screens; kind picks what it does and what target is.
 * 0 login prompt of SupportActivity2022 (its ConfirmDialog buttons), 1 tool bar of UserInfoActivity
 * (back, save), 2 file list of the hohempro VideoListActivity, 3 right image of ActivityCutVideo,
 * 4 tool bar of ProductPDFListActivity, 6 phone orientation for a CommonDialog, 7 the code check
 * of AccountDeleteStep1Fragment, 8 cache size shown by UserCenterFragment (target: the
 * CallbackAdapter holding the fragment), 9 permission result of a PermissionTipClickListener,
 * 10 second camera-permission request of a DeviceActionListener. Kinds 17 to 19 are the data
 * hosts of the audio engine: they keep the engine's data thread and its link state.
 */
public final class DataHost implements DialogButtonListener, DialogActionListener, ProductListCallback,
        CameraSessionCallback, CameraProgressCallback, app.http.ResultCallback, ZoomStateCallback,
        PermissionCallback, ResultCallback {

    public final int kind;
    public final Object target;
    /** The engine's data thread (kinds 17 to 19). */
    public Object dataThread;
    /** Whether the engine's headset link is up (kinds 17 to 19). */
    public volatile boolean connected;

    public DataHost(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DataHost(int kind) {
        this(null, kind);
    }

    /** Kind 0: the cancel button closes the prompt, the other one opens the login screen. */
    @Override
    public void onButtonClick(View view) {
        SupportActivity2022 activity = (SupportActivity2022) target;
        if (view.getId() == 2131362334) {
            activity.getSharedPreferences("velronor_joy", 0).edit()
                    .putBoolean("IS_GO_SUPPORT_PAGE", true)
                    .putBoolean("IS_GO_ACTIVITON_PAGE", false)
                    .apply();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        activity.dialog.dismiss();
    }

    /** Kinds 1 and 4: the back button of the tool bar closes the screen. */
    @Override
    public void onPrimaryAction() {
        switch (kind) {
            case 1:
                ((UserInfoActivity) target).finish();
                break;
            default:
                ((ProductPDFListActivity) target).finish();
                break;
        }
    }

    /**
     * Kind 1: the save button sends the edited name, introduction, gender, country and avatar; a
     * request already under way is not repeated. ResponseHandler mode 15 closes the screen on
     * success. Kind 4 has no right button.
     */
    @Override
    public void onSecondaryAction() {
        if (kind != 1) {
            return;
        }
        UserInfoActivity activity = (UserInfoActivity) target;
        RequestPresenter holder = activity.pendingTask;
        if (holder == null || holder.inFlight) {
            return;
        }
        HttpParams params = new HttpParams();
        params.addStringParam("name", activity.nameEdit.getText().toString().trim());
        params.addStringParam("introduction", activity.phoneEdit.getText().toString().trim());
        params.addIntParam("sex", activity.genderIndex);
        params.addIntParam("country", activity.memberLevel);
        params.addStringParam("avatar", activity.avatarUrl);
        holder.inFlight = true;
        ApiClient.getInstance().request(RequestMethod.POST, LegacyApi.USER_INFO_URL, params, new ResponseHandler(holder, 15));
    }

    /** Kind 2: the files of the chosen product replace the list; an empty result shows the empty view. */
    @Override
    public void showProducts(List infos) {
        VideoListActivity activity = (VideoListActivity) target;
        activity.pdfList.clear();
        activity.pdfList.addAll(infos);
        // The confirm button opens the listed documents: one in the reader, several in the list screen.
        activity.selectedPdfList.clear();
        activity.selectedPdfList.addAll(infos);
        activity.pdfAdapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Kind 3: the right image does what the compose button does. */
    @Override
    public void onButtonAction() {
        ((ActivityCutVideo) target).cutButton.performClick();
    }

    /** Kind 6: a portrait phone turns the dialog content by 270 degrees, a landscape one by 90. */
    @Override
    public void onOrientationChanged(OrientationType orientationType) {
        AudioDisplayUtils.getInstance();
        int degrees = AudioDisplayUtils.getRotationDegrees(orientationType);
        CommonDialog dialog = (CommonDialog) target;
        if (degrees == 0) {
            dialog.setOrientation(270);
        } else if (degrees == 90 || degrees == 360) {
            dialog.setOrientation(90);
        }
    }

    /**
     * Kind 7: the code was accepted. The close id from the answer is kept, and with the account
     * known the screen goes on to the second step.
     */
    @Override
    public void onSuccess(Object data) {
        AccountDeleteStep1Fragment fragment = (AccountDeleteStep1Fragment) target;
        if (fragment.getActivity() == null) {
            return;
        }
        String closeId = null;
        try {
            JsonElement tree = new Gson().toJsonTree(data);
            if (tree != null && tree.isJsonObject()) {
                JsonObject json = tree.getAsJsonObject();
                if (json.has("closeId") && !json.get("closeId").isJsonNull()) {
                    closeId = json.get("closeId").getAsString();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        final String parsedCloseId = closeId;
        fragment.getActivity().runOnUiThread(() -> {
            fragment.closeId = parsedCloseId;
            fragment.requestClient = null;
            fragment.nextButton.setEnabled(true);
            if (fragment.closeId != null && fragment.account != null
                    && fragment.listener instanceof DeleteAccountActivity) {
                ((DeleteAccountActivity) fragment.listener).onAccountDeleteStep1Available(fragment.account, fragment.closeId);
            }
        });
    }

    /**
     * Kind 7: the code was refused; the hint, the code and the divider turn red and the message
     * is shown. Kind 2: a failed file list is logged.
     */
    @Override
    public void onError(String message) {
        switch (kind) {
            case 7: {
                AccountDeleteStep1Fragment fragment = (AccountDeleteStep1Fragment) target;
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.requestClient = null;
                    fragment.nextButton.setEnabled(false);
                    fragment.nextButton.setBackgroundResource(2131231699);
                    fragment.hintView.setTextColor(Color.parseColor("#FF3B30"));
                    fragment.hintView.setText(2131951968);
                    fragment.codeInput.setTextColor(Color.parseColor("#FF3B30"));
                    fragment.divider.setBackgroundColor(Color.parseColor("#FFFF3B30"));
                    ToastUtils.showToast(fragment.getActivity(), 0, "" + message);
                });
                break;
            }
            default:
                Log.i(((VideoListActivity) target).tag, " loadProducts error : " + message);
                break;
        }
    }

    /** Kind 8: the cache size after clearing, shown in the user centre. */
    @Override
    public void onResult(String size) {
        UserCenterFragment fragment = (UserCenterFragment) ((CallbackAdapter) target).target;
        fragment.infoText.setText(size);
    }

    /** Kind 9: everything asked for was granted; the tip listener's callback hears it. */
    @Override
    public void onGranted(List permissions, boolean allGranted) {
        if (allGranted) {
            ((PermissionTipClickListener) target).callback.onResult(new ArrayList(permissions), true);
        }
    }

    /** Kind 9: some permissions were refused; the callback gets the refused ones. */
    public void onDenied(List permissions, boolean doNotAskAgain) {
        ((PermissionTipClickListener) target).callback.onResult(new ArrayList(permissions), false);
    }

    /**
     * Kind 10: the second camera-permission request. Granted, the listener opens the camera;
     * refused again, nothing more is asked.
     */
    @Override
    public void onResult(ArrayList permissions, boolean allGranted) {
        if (allGranted) {
            ((DeviceActionListener) target).onResult(permissions, true);
        }
    }

    /** Kinds 17 to 19: the headset link of the audio engine went up or down. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
