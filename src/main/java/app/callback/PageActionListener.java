package app.callback;

import timelapse.KeyPointViewHolder;

/**
 * 播放快照 页面动作监听
 */
public interface PageActionListener {
    //点击移除图片时调用
    void onPageRemoved(int index);

    /**
     * 快照左中右 点击动作
     *
     * @param index      图片对应的列表索引
     * @param viewHolder {@link KeyPointViewHolder}
     */
    void onPageAction(int index, KeyPointViewHolder viewHolder);

    /**
     * 快照列表滚轮选中的图片索引
     */
    void onPageSelected(int index);
}
