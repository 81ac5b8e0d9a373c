package modules;

import android.content.Context;

/**
 * Reports the versions of a loadable module: the one bundled locally and the one available
 * remotely; 0 means none.
 */
public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
