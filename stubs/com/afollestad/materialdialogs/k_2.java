package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' MaterialDialog.SingleButtonCallback: told which button of the
 * dialog was pressed.
 */
public interface k_2 {
    void onClick(m_2 dialog, DialogAction which);
}
