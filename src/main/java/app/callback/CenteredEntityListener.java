/*
 * Callback that receives the centered list position and its entity.
 */
package app.callback;

import com.velronor.remote.widget.timelapse.bean.CenteredEntity;

public interface CenteredEntityListener {
    /**
     * 居中对象
     */
    void onEntityCentered(int position, CenteredEntity entity);
}
