/*
 * Callbacks for per-function permission results and the end of a check.
 */
package com.calvetec.hohempro.view;

public interface PermissionCallback {
    void onPermissionGranted(String str);

    void onPermissionPending();

    void onCheckFinished();
}
