/*
 * Immutable holder for the int type code of one settings menu icon.
 */
package app.settings;

public final class SettingIcon {
    public final int type;

    public SettingIcon(int type) {
        this.type = type;
    }
}
