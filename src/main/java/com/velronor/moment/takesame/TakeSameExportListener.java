/*
 * Callback contract for an export: start, success and error each receive the
 * TakeSameStyleExportDialog involved.
 */
package com.velronor.moment.takesame;

public interface TakeSameExportListener {
    void onSuccess(TakeSameStyleExportActivity.TakeSameStyleExportDialog exportDialog);

    void onError(TakeSameStyleExportActivity.TakeSameStyleExportDialog exportDialog);

    void onStart(TakeSameStyleExportActivity.TakeSameStyleExportDialog exportDialog);
}
