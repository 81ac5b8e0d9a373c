/*
 * Handles taps on a SupportActivity's support list by matching the tapped entry's title against
 * localized string resources to choose an action. The activity's loaded flag selects one of two
 * branch sets. When it is set, online support opens with no token and a Facebook entry is offered.
 * Otherwise QR-code entries are ignored, online support requires a stored user token, and a WeChat
 * official-account entry is offered. Copy actions put a resource string on the clipboard, then
 * report the result with a toast or by reconfiguring the activity's shared serviceDialog; through
 * DialogActionListener the primary action finishes the activity and the secondary action does
 * nothing.
 */
package com.calvetec.hohempro.activity;

import android.widget.TextView;

import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.common.base.MultiListener;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.NormalSupportInfoEntity;
import com.calvetec.hohempro.entity.QRCodeSupportInfoEntity;
import com.calvetec.hohempro.view.ConfirmDialog;

import app.device.DialogActionListener;
import app.nav.ToastHelper;
import app.util.AppUtil;

public final class SupportListClickHandler implements DialogActionListener {
    /**
     * The owning screen. Its loaded flag, items list, serviceDialog and helper methods drive every
     * branch of onItemClick.
     */
    public final SupportActivity activity;

    public SupportListClickHandler(SupportActivity activity) { this.activity = activity; }

    @Override public final void onPrimaryAction() { activity.finish(); }

    @Override public final void onSecondaryAction() {}

    /**
     * position indexes activity.items directly, so it must be within that list's bounds. A title
     * that matches none of the compared resource strings leads to no action.
     */
    public final void onItemClick(int position) {
        if (activity.loaded) {
            NormalSupportInfoEntity entity = (NormalSupportInfoEntity) activity.items.get(position);
            SupportActivity act = activity;
            // Entries are told apart only by exact, case-sensitive title text, not by their
            // position or type, so a title must equal the resource string for the current locale.
            if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_online))) {
                // Passes a null token here, whereas the unloaded branch passes the stored
                // USER_TOKEN value.
                act.openOnlineService(null);
            } else if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_tel))) {
                // Phone entries pass their own first content field to showCopyResult rather than
                // copying a resource string.
                act.showCopyResult(entity.getContent1());
            } else if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_wx))) {
                String copy = act.getResources().getString(R.string.str_support_wx_copy);
                boolean isSuccess = false;
                // The null check short-circuits, so copyToClipboard only runs with a non-null
                // string. A null string and a false return both end in the failure toast.
                if (copy != null && act.copyToClipboard(copy)) {
                    isSuccess = true;
                }
                if (isSuccess) {
                    ToastHelper.getInstance().showToast(act.getApplicationContext(),
                            act.getResources().getString(R.string.str_copy_success));
                } else {
                    ToastHelper.getInstance().showToast(act.getApplicationContext(),
                            act.getResources().getString(R.string.str_copy_fail));
                }
            } else if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_facebook))) {
                String copy = act.getResources().getString(R.string.str_support_facebook_url);
                boolean isSuccess = false;
                if (copy != null && act.copyToClipboard(copy)) {
                    isSuccess = true;
                }
                if (isSuccess) {
                    // The copied value fills the brackets, e.g. a copied value abc gives "[abc]
                    // copy ready.".
                    String msg = String.format("[%s] copy ready.", copy);
                    // serviceDialog is a single instance reused by every dialog path in this
                    // method, so each path overwrites all four texts and the listener before
                    // showing it. Each text is stored in the dialog's field and is also set on the
                    // matching view immediately when that view is non-null.
                    ConfirmDialog dialog = act.serviceDialog;
                    dialog.titleText = "Go to Facebook";
                    TextView titleView = dialog.titleView;
                    if (titleView != null) {
                        titleView.setText("Go to Facebook");
                    }
                    dialog.messageText = msg;
                    TextView messageView = dialog.messageView;
                    if (messageView != null) {
                        messageView.setText(msg);
                    }
                    dialog.negativeText = "Cancel";
                    TextView cancelView = dialog.negativeButton;
                    if (cancelView != null) {
                        cancelView.setText("Cancel");
                    }
                    dialog.positiveText = "Let's go";
                    TextView confirmView = dialog.positiveButton;
                    if (confirmView != null) {
                        confirmView.setText("Let's go");
                    }
                    // buttonListener is reassigned on every path that shows the dialog, so a
                    // listener set by an earlier path does not carry over.
                    dialog.buttonListener = new MultiListener(act, 28);
                    dialog.show();
                } else {
                    ToastHelper.getInstance().showToast(act.getApplicationContext(),
                            act.getResources().getString(R.string.str_copy_fail));
                }
            }
        } else {
            // QR-code entries are ignored on tap and never reach the cast below.
            if (activity.items.get(position) instanceof QRCodeSupportInfoEntity) {
                return;
            }
            SupportActivity act = activity;
            NormalSupportInfoEntity entity = (NormalSupportInfoEntity) act.items.get(position);
            if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_online))) {
                // An empty default means a missing token and an empty saved token are both treated
                // as not logged in.
                String token = AppUtil.getStringPref(act.currentActivity, "USER_TOKEN", "");
                if (token.length() > 0) {
                    act.openOnlineService(token);
                } else {
                    // With no token, the shared dialog is reused as a login prompt: its title
                    // means "Not logged in" and its positive button means "Go to login".
                    ConfirmDialog dialog = act.serviceDialog;
                    dialog.titleText = "没有登录";
                    TextView titleView = dialog.titleView;
                    if (titleView != null) {
                        titleView.setText("没有登录");
                    }
                    dialog.messageText = "您没有登录，无法进入在线客服，请先登录。";
                    TextView messageView = dialog.messageView;
                    if (messageView != null) {
                        messageView.setText("您没有登录，无法进入在线客服，请先登录。");
                    }
                    dialog.negativeText = "取消";
                    TextView cancelView = dialog.negativeButton;
                    if (cancelView != null) {
                        cancelView.setText("取消");
                    }
                    dialog.positiveText = "前往登录";
                    TextView confirmView = dialog.positiveButton;
                    if (confirmView != null) {
                        confirmView.setText("前往登录");
                    }
                    dialog.buttonListener = new CameraActionDispatcher(act, 23);
                    dialog.show();
                }
            } else if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_tel))) {
                act.showCopyResult(entity.getContent1());
            } else if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_wx))) {
                String copy = act.getResources().getString(R.string.str_support_wx_copy);
                boolean isSuccess = false;
                if (copy != null && act.copyToClipboard(copy)) {
                    isSuccess = true;
                }
                if (isSuccess) {
                    ToastHelper.getInstance().showToast(act.getApplicationContext(),
                            act.getResources().getString(R.string.str_copy_success));
                } else {
                    ToastHelper.getInstance().showToast(act.getApplicationContext(),
                            act.getResources().getString(R.string.str_copy_fail));
                }
            } else if (entity.getTitle().equals(act.getResources().getString(R.string.str_support_wx_offical_account))) {
                // Follows the same copy-then-dialog flow as the Facebook entry, but copies the
                // official-account name and asks the user to follow it in WeChat.
                String copy = act.getResources().getString(R.string.str_support_wx_offical_account_name);
                boolean isSuccess = false;
                if (copy != null && act.copyToClipboard(copy)) {
                    isSuccess = true;
                }
                if (isSuccess) {
                    // The copied name is placed inside the brackets of the message, e.g. a name X
                    // appears as [X].
                    String msg = String.format("已复制[%s]，请前往微信关注公众号。", copy);
                    ConfirmDialog dialog = act.serviceDialog;
                    dialog.titleText = "前往微信";
                    TextView titleView = dialog.titleView;
                    if (titleView != null) {
                        titleView.setText("前往微信");
                    }
                    dialog.messageText = msg;
                    TextView messageView = dialog.messageView;
                    if (messageView != null) {
                        messageView.setText(msg);
                    }
                    dialog.negativeText = "取消";
                    TextView cancelView = dialog.negativeButton;
                    if (cancelView != null) {
                        cancelView.setText("取消");
                    }
                    dialog.positiveText = "立即前往";
                    TextView confirmView = dialog.positiveButton;
                    if (confirmView != null) {
                        confirmView.setText("立即前往");
                    }
                    dialog.buttonListener = new CallbackDispatcher(act, 17);
                    dialog.show();
                } else {
                    ToastHelper.getInstance().showToast(act.getApplicationContext(),
                            act.getResources().getString(R.string.str_copy_fail));
                }
            }
        }
    }
}
