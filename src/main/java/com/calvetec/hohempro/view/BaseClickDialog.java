/*
 * A dialog base class that inflates layoutResId into a window filling the screen, anchored at the
 * bottom, and sends clicks from registered view ids to one buttonListener. Subclasses set
 * layoutResId and call registerClickId before the dialog is created. onCreate then attaches this
 * dialog as click listener to every recorded id and sets listenersAttached, so later registrations
 * bind at once. Clicks made while buttonListener is null are dropped.
 */
package com.calvetec.hohempro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class BaseClickDialog extends Dialog implements View.OnClickListener {
    public DialogButtonListener buttonListener;
    public int layoutResId;
    public boolean listenersAttached;
    /**
     * Used as a set of view ids: each value is 1 and only the keys are read.
     */
    public final SparseIntArray clickableIds;
    public Window window;

    public BaseClickDialog(Context context) {
        super(context);
        this.clickableIds = new SparseIntArray();
        this.listenersAttached = false;
    }

    public final void registerClickId(int i) {
        // A second registration of the same id finds its key and does nothing. Before onCreate the
        // id is only recorded. After it, a view missing from the layout is skipped.
        int iIndexOfKey = this.clickableIds.indexOfKey(i);
        if (iIndexOfKey < 0) {
            this.clickableIds.append(i, 1);
            if (this.listenersAttached) {
                View viewFindViewById = findViewById(i);
                if (viewFindViewById != null) {
                    viewFindViewById.setOnClickListener(this);
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogButtonListener dialogButtonListener = this.buttonListener;
        if (dialogButtonListener != null) {
            dialogButtonListener.onButtonClick(view);
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        this.window = window;
        window.setGravity(80);
        this.window.setLayout(-1, -1);
        // layoutResId has to be set before the first show, because that is when onCreate inflates
        // it.
        setContentView(LayoutInflater.from(getContext()).inflate(this.layoutResId, null));
        int i = 0;
        while (true) {
            SparseIntArray sparseIntArray = this.clickableIds;
            if (i >= sparseIntArray.size()) {
                // Set only after the loop, so an id registered from here on gets its listener
                // directly in registerClickId.
                this.listenersAttached = true;
                return;
            } else {
                // Unlike registerClickId there is no null check here, so a registered id that is
                // absent from the layout throws at this point.
                findViewById(sparseIntArray.keyAt(i)).setOnClickListener(this);
                i++;
            }
        }
    }
}
