/*
 * Shows the second account-deletion step. onCreate reads account and closeId from the arguments.
 * onViewCreated looks up the icon, account, confirm, container and hint views, shows the account,
 * and hands confirm taps to ViewClickDispatcher. The other public fields, such as requestClient,
 * animator, presenter and isLoading, are not assigned in this class.
 */
package com.calvetec.hohempro.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.http.ApiClient;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.view.ViewClickDispatcher;

public class AccountDeleteStep2Fragment extends Fragment {
    public static final int DEFAULT_STATE;
    public String closeId;
    public TextView accountView;
    public TextView confirmView;
    public TextView hintView;
    public LinearLayout container;
    public FragmentCallback presenter;
    public ApiClient requestClient;
    public ObjectAnimator animator;
    public String account;
    public ImageView iconView;
    public boolean isLoading = false;

    static {
        // DEFAULT_STATE gets its value 0 here in the static initializer, not in its declaration.
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both values stay null when the fragment was created without arguments.
        if (getArguments() != null) {
            this.account = getArguments().getString("account");
            this.closeId = getArguments().getString("closeId");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131558568, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.iconView = view.findViewById(R.id.iv_asad_icon);
        this.accountView = view.findViewById(R.id.tv_asad_account);
        this.confirmView = view.findViewById(R.id.tv_asad_report_confirm);
        this.container = view.findViewById(R.id.ll_asad_container);
        this.hintView = view.findViewById(R.id.tv_asad_time_hint);
        // A missing account argument leaves the account view blank.
        if (this.account == null) {
            this.accountView.setText("");
        } else {
            this.accountView.setText(this.account);
        }
        // Confirm taps go to ViewClickDispatcher, built with this fragment and code 1, which
        // decides what confirming does.
        this.confirmView.setOnClickListener(new ViewClickDispatcher(this, 1));
    }
}
