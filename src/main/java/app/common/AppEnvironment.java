/*
 * Contract exposing a Context, a key, a mode and string resolution.
 */
package app.common;

import android.content.Context;

public interface AppEnvironment {
    String resolveString(String str);

    Context getContext();

    String getKey();

    IntToken getMode();
}
