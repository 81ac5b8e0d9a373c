/*
 * Queued unit of work: the Intent to handle, plus a call made once handling is done.
 */
package app.gallery5;

import android.content.Intent;

public interface WorkItem {
    Intent getIntent();
    void complete();
}
