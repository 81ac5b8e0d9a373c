/*
 * HomeEvent that holds a home page fragment and a context, both fixed when the object is
 * constructed.
 */
package com.calvetec.app.main.home;

import android.content.Context;

public final class HomeEventImpl implements HomeEvent {
    public final Context context;
    public final HomePageFragment callback;

    public HomeEventImpl(HomePageFragment callback, Context context) {
        this.callback = callback;
        this.context = context;
    }
}
