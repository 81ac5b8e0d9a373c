package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' DialogAction (the library is not served): the button of a
 * dialog that was pressed.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
