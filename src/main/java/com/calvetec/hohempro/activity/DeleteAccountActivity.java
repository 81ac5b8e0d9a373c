/*
 * Hosts the two-step account deletion flow in one fragment container and acts as the listener for
 * both fragments. Step 1 reports an account and close id, and step 2 is then created once with
 * those arguments. backToFirstStep reverses this. When step 2 completes while loading, most stored
 * preferences are cleared, a few values are preserved or reset, and the home activity is
 * restarted.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.nav.GlideUtils;
import app.util.AppUtil;
import app.camera4.SyncLock;

import com.velronor.pro.activity.HomeProActivity;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.view.CustomBar;
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment;
import com.calvetec.hohempro.fragment.AccountDeleteStep2Fragment;
import com.calvetec.hohempro.fragment.FragmentCallback;
import com.calvetec.hohempro.fragment.FragmentMarker;

public class DeleteAccountActivity extends AppCompatActivity implements FragmentMarker, FragmentCallback {

    public AccountDeleteStep1Fragment step1Fragment;
    public AccountDeleteStep2Fragment step2Fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_layout);
        CustomBar customBar = (CustomBar) findViewById(R.id.custom_bar_account_delete);
        customBar.setOnLeftImageClickListener(new com.google.firebase.messaging.SharedCallbacks(this, 25));

        // Step1
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the container may already hold either fragment, so it is reused rather
        // than added again.
        Fragment restored = fragmentManager.findFragmentById(R.id.fl_container_delete_account);
        if (restored instanceof AccountDeleteStep1Fragment) {
            step1Fragment = (AccountDeleteStep1Fragment) restored;
        } else {
            step1Fragment = new AccountDeleteStep1Fragment();
        }
        step1Fragment.listener = this;
        // A restored step 2 needs its presenter set again; step 1 is added only when the container
        // is empty, so a restored step 2 stays on screen.
        if (restored instanceof AccountDeleteStep2Fragment) {
            step2Fragment = (AccountDeleteStep2Fragment) restored;
            step2Fragment.presenter = this;
        } else if (restored == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_container_delete_account, step1Fragment, null);
            transaction.commit();
        }
    }

    public void onAccountDeleteStep1Available(String account, String closeId) {
        // Both values must be non-null, and step 2 is created only if it does not exist, so
        // repeated step 1 results do not stack fragments.
        if (account != null && closeId != null) {
            synchronized (SyncLock.class) {
            }
            if (step2Fragment == null) {
                AccountDeleteStep2Fragment fragment = new AccountDeleteStep2Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putString("closeId", closeId);
                // Step 2 receives the account and close id through its argument bundle under
                // "account" and "closeId".
                fragment.setArguments(bundle);
                step2Fragment = fragment;
                fragment.presenter = this;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fl_container_delete_account, step2Fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Leaves step 2: step 1 takes the container again, and a later step 1 result creates step 2
     * anew.
     */
    public void backToFirstStep() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container_delete_account, step1Fragment);
        transaction.commit();
        // Clearing the reference lets the next step 1 result build a new step 2.
        step2Fragment = null;
    }

    public void onAccountDeleteStep2Available() {
        // Only a step 2 that exists and reports loading triggers the reset; any other state logs
        // an error and does nothing.
        if (step2Fragment != null && step2Fragment.isLoading) {
            // backup some info.
            final boolean cameraGuideFlag = AppUtil.getBooleanPref(this, "CAMERA_GUIDE_ICON_FLAG", false);
            final boolean hasNotchFlag = AppUtil.getBooleanPref(this, "IS_HAS_NOTCH", false);
            final int safeTop = this.getSharedPreferences("velronor_joy", MODE_PRIVATE).getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
            final SharedPreferences share = this.getSharedPreferences("velronor_joy", MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            // apply updates the in-memory preferences at once, so the writes below follow the
            // cleared state.
            edit.clear();
            edit.apply();

            // After the clear these four flags are set to true.
            AppUtil.setBooleanPref(this, "IS_FRIST_START", true);
            AppUtil.setBooleanPref(this, "ANGREEN_PROTOCOL", true);
            AppUtil.setBooleanPref(this, "IS_BOOT_VIDEO", true);
            AppUtil.setBooleanPref(this, "HOME_GUIDE_ICON_FLAG", true);
            // recover data
            AppUtil.setBooleanPref(this, "CAMERA_GUIDE_ICON_FLAG", cameraGuideFlag);
            AppUtil.setBooleanPref(this, "IS_HAS_NOTCH", hasNotchFlag);
            // In this call the value comes before the key.
            AppUtil.setIntPref(this, safeTop, "IS_HAS_NOTCH_SAFE_TOP");
            // restart
            final Intent intent = new Intent(this, HomeProActivity.class);
            // The home activity starts with CLEAR_TOP and isSwitchUserFragment false, and this
            // activity then finishes.
            intent.putExtra("isSwitchUserFragment", false);
            GlideUtils.getInstanceUnsafe();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        } else {
            SyncLock.error("onAccountDeleteStep2Available: status error");
        }
    }
}
