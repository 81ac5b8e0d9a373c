package app.dialog;

/**
 * Answers of a PermissionRequestDialog: "next" goes on to the system permission request (the
 * listener dismisses the dialog), "close" gives up without requesting.
 */
public interface PermissionRequestListener {

    void onNextClicked(PermissionRequestDialog dialog);

    void onCloseClicked();
}
