/*
 * Static helper that calls Theme.rebase on the given theme.
 */
package app.dispatch;

import android.content.res.Resources;

public abstract class ThemeRebaser {
    public static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }
}
