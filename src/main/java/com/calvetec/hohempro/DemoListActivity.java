/*
 * Activity that reports layout id 0 and adds nothing to BaseActivity's creation beyond calling
 * through to it.
 */
package com.calvetec.hohempro;

import android.os.Bundle;

import com.calvetec.hohempro.base.BaseActivity;

public class DemoListActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
