package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' MaterialDialog.SingleButtonCallback: told which button of the
 * dialog was pressed.
 */
public interface SingleButtonCallback {
    void onClick(MaterialDialog dialog, DialogAction which);
}
