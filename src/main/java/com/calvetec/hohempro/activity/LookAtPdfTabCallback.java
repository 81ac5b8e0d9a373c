/*
 * Serves the PDF viewer activity in two roles. As the tab strategy, it titles each tab with the
 * name of the product type at the same position in the activity's type list. As the camera session
 * callback, its button action closes the activity.
 */
package com.calvetec.hohempro.activity;

import com.calvetec.hohempro.entity.ProductTypeEntity;

import app.device.CameraSessionCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Objects;

public final class LookAtPdfTabCallback implements CameraSessionCallback, TabLayoutMediator.TabConfigurationStrategy {
    public final LookAtPDFActivity2 activity;

    public LookAtPdfTabCallback(LookAtPDFActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        ArrayList<ProductTypeEntity> list = this.activity.typeList;
        // The position indexes typeList directly, so the list must hold at least position plus one
        // entries when tabs are configured.
        tab.setText(list.get(position).getName());
        Objects.toString(list.get(position));
    }

    @Override
    public final void onButtonAction() {
        int i = LookAtPDFActivity2.DEFAULT_INDEX;
        this.activity.finish();
    }
}
