/*
 * Support screen listing support entries in a vertical RecyclerView, with a fixed table of phone
 * hotlines by country code, clipboard copying with toast feedback, and a way to open
 * OnlineServiceActivity. initView builds the list, toolbar, confirm dialog and
 * ErrorCallbackHolder. onResume then reloads that holder each time the screen returns to the
 * foreground, so it relies on initView having run first.
 */
package com.calvetec.hohempro.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.firebase.messaging.SharedCallbacks;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.view.ConfirmDialog;
import app.nav.GlideUtils;
import app.nav.ToastHelper;
import holder.ErrorCallbackHolder;
import app.ui.list.SupportInfoAdapter;

import java.util.LinkedList;
import java.util.Locale;

public class SupportActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public SupportInfoAdapter adapter;
    /**
     * Shared with the adapter by reference, so entries added here are the ones the list shows.
     */
    public final LinkedList items = new LinkedList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_support;
    }

    public PubToolBar toolBar;

    public boolean loaded = false;

    @Override
    public final void initView() {
        super.initView();
        toolBar = findViewById(R.id.supportToolBar);
        // toolBarListener is a field initialized at construction, so it is already set when
        // initView runs.
        toolBar.setPubToolBarLister(toolBarListener);
        toolBar.setTextTitle(getResources().getString(R.string.Activity_support_ci5cz5wa8z));
        recyclerView = findViewById(R.id.recyclerView);
        // Resetting the flag and clearing the list lets a repeated initView start from an empty
        // list.
        loaded = false;
        items.clear();
        adapter = new SupportInfoAdapter();
        adapter.supportInfos = items;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter.clickListener = new SupportListClickHandler(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        serviceDialog = new ConfirmDialog(SupportActivity.this);
        onlineServiceHelper = new ErrorCallbackHolder(this, copyListener);
    }

    /**
     * Two-letter region codes: getCountry yields CN, US, GB and CA, followed by BR. Their order
     * fixes which index each HOTLINES key below uses.
     */
    public final static String[] COUNTRY_CODES = {Locale.CHINA.getCountry(), Locale.US.getCountry(),
            Locale.UK.getCountry(), Locale.CANADA.getCountry(), "BR"};

    /**
     * Filled once in the static block; a lookup with any other country code returns null.
     */
    public final static androidx.collection.SimpleArrayMap<String, HotLineService> HOTLINES = new androidx.collection.SimpleArrayMap<>();

    static {
        // Each entry holds a title, a number and service hours. COUNTRY_CODES is declared above
        // this block, so it is already set when these puts run.
        HOTLINES.put(COUNTRY_CODES[0], new HotLineService("客服热线", "400 000 0000", "9:00 - 21:00(GMT+8)"));
        HOTLINES.put(COUNTRY_CODES[1], new HotLineService("Contract us", "+1(555)0100100", "9:00AM - 5:00PM(EST)"));
        HOTLINES.put(COUNTRY_CODES[2], new HotLineService("Contract us", "+44(0)808 0000001", "2:00PM - 10:00PM(GMT+0)"));
        HOTLINES.put(COUNTRY_CODES[3], new HotLineService("Contract us", "+1(555)010-0199", "9:00AM - 5:00PM(EST)"));
        HOTLINES.put(COUNTRY_CODES[4], new HotLineService("Contract us", " +55(0)800 0000002", "10:00AM - 6:00PM(GMT-3)"));

    }

    public final SupportListClickHandler toolBarListener = new SupportListClickHandler(this);

    /**
     * Returns false on any exception, including one from a null clipboard service, so callers can
     * report the failure instead of crashing.
     */
    public final boolean copyToClipboard(String str) {
        try {
            var cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", str);
            cmb.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final SharedCallbacks copyListener = new SharedCallbacks(this, 29);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ConfirmDialog serviceDialog;
    public ErrorCallbackHolder onlineServiceHelper;

    public boolean pending = false;

    @Override
    public final void onResume() {
        super.onResume();

        onlineServiceHelper.reload();

    }

    public final void showCopyResult(String result) {
        // A null result skips the copy entirely and shows the failure message.
        if (result != null && copyToClipboard(result)) {
            ToastHelper.getInstance().showToast(getApplicationContext(), getResources().getString(R.string.Copy_tips_success));
        } else {
            ToastHelper.getInstance().showToast(getApplicationContext(), getResources().getString(R.string.Copy_tips_failed));
        }
    }

    /**
     * The code travels as the ONLINE_PUT_CODE extra. The launch goes through SharedHelpers with
     * the GlideUtils instance, currentActivity and FLAG_ACTIVITY_CLEAR_TOP rather than a direct
     * startActivity.
     */
    public final void openOnlineService(String code) {
        Intent intent = new Intent();
        intent.setClass(currentActivity, OnlineServiceActivity.class);
        intent.putExtra("ONLINE_PUT_CODE", code);
        SharedHelpers.startActivity(GlideUtils.getInstance(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, currentActivity, intent);
    }


}
