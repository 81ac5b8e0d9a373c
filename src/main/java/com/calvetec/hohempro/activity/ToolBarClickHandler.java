package com.calvetec.hohempro.activity;

import app.device.DialogActionListener;

/**
 * Toolbar buttons of LookAtPDFActivity (kind 4): the left button closes the viewer. The toolbar
 * shows no right button there, so the secondary action has nothing to open.
 */
public final class ToolBarClickHandler implements DialogActionListener {
    public final LookAtPDFActivity activity;
    public final int kind;

    public ToolBarClickHandler(LookAtPDFActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPrimaryAction() {
        activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        // No right button on the PDF viewer's toolbar.
    }
}
