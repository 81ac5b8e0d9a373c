package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' MaterialDialog.SingleButtonCallback: told which button of the
 * dialog was pressed.
 */
public interface SingleButtonCallback {
    void onClick(m_2 dialog, DialogAction which);
}
