/*
 * Receives top-bar taps; TopHomeViewHolder calls onItemSelected, then onItemClick, with one
 * position.
 */
package adapter;

import com.velronor.moudle.camera.bean.TopHomeInfo;

public interface TopHomeListener {

    void onItemSelected(int position);

    /**
     * 点击每个item的事件
     */
    void onItemClick(int position, TopHomeInfo info);
}
