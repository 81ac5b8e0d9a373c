package com.calvetec.hohempro.activity;

import android.os.Bundle;

import com.calvetec.app.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.google.android.material.internal.ScreenCallbacks;

import app.device.ui.ProductInfoFragment;

/**
 * Bluetooth reset tutorial of one product, opened from the connection dialog with the product
 * name under KEY_PRODUCT_NAME. It shows that product's description page; a missing name shows the
 * generic one.
 */
public class BtResetTutorialActivity extends BaseLibActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        String productName = getIntent().getStringExtra("KEY_PRODUCT_NAME");
        ProductInfoFragment infoFragment = new ProductInfoFragment();
        // The page's back button closes this screen, and its action button acts on it.
        infoFragment.setViewModel(new ScreenCallbacks(this, 23));
        infoFragment.setCenterAdapter(productName != null ? productName : "");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, infoFragment)
                .commit();
    }
}
