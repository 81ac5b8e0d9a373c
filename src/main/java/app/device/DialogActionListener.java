/*
 * Callback with two no-argument methods, one per action.
 */
package app.device;

public interface DialogActionListener {
    void onPrimaryAction();
    void onSecondaryAction();
}
