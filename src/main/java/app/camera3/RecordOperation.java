/*
 * Lifecycle the record operations implement: prepare with an item and bean, then start, and end
 * with finish or cancel.
 */
package app.camera3;

import com.velronor.moudle.camera.bean.InceptionBean;
import com.velronor.moudle.camera.bean.RecordItem;

public interface RecordOperation {

    void cancel();

    boolean isRunning();

    void prepare(RecordItem recordItem, InceptionBean bean);

    void start();

    void finish();
}
