package com.calvetec.hohempro.activity;

import com.calvetec.hohempro.entity.ProductTypeEntity;

import app.device.CameraSessionCallback;
import tabs.TabBinder;

import java.util.ArrayList;
import java.util.Objects;

public final class LookAtPdfTabCallback implements CameraSessionCallback, TabBinder {
    public final LookAtPDFActivity2 activity;

    public LookAtPdfTabCallback(LookAtPDFActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void configureTab(com.google.android.material.tabs.I_2 tab, int position) {
        ArrayList<ProductTypeEntity> list = this.activity.typeList;
        tab.I(list.get(position).getName());
        Objects.toString(list.get(position));
    }

    @Override
    public final void onButtonAction() {
        int i = LookAtPDFActivity2.DEFAULT_INDEX;
        this.activity.finish();
    }
}
