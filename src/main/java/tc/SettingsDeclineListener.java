package tc;

/**
 * Told when the user turns down the dialog that offers the app's settings page.
 */
public interface SettingsDeclineListener {

    void onDeclined();
}
