package androidx.appcompat.app;

import android.os.LocaleList;
import android.widget.ProgressBar;

import java.util.Locale;

/**
 * API 24 helpers: the first locale of a locale list, and an animated progress update.
 */
public final class Api24Compat {

    private Api24Compat() {
    }

    /** The first (preferred) locale of the list. Needs API 24. */
    public static Locale getFirstLocale(LocaleList locales) {
        return locales.get(0);
    }

    /** Sets the progress with the API 24 animation. */
    public static void setProgressAnimated(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress, true);
    }
}
