/*
 * Base for the settings row holders. It owns the listener and the title view that subclasses fill
 * in, hides and restores a row by collapsing its height, and turns clicks on the row into
 * onSettingItemClick calls. Subclasses must assign titleView in their constructors before the
 * first update, because update writes to it whenever the bean has a title.
 */
package settings.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.settings.VelronorSettingsView;

import app.settings.SettingBean;
import app.settings.SettingsListener;

/**
 * 设置项的 ViewHolder 基类。
 * <p>
 * 用于处理设置项的UI展示和交互，提供统一的视图更新和点击事件处理逻辑。
 * </p>
 */
public abstract class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public SettingsListener listener;  // 监听器接口，用于处理视图事件
    public TextView titleView;  // 标题视图
    /**
     * Remembers the height the row had before it was collapsed to 0, so showing it again restores
     * that height. It starts as WRAP_CONTENT.
     */
    private int expandedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;  // 折叠前的高度

    /**
     * 构造函数，初始化视图并设置点击监听器。
     *
     * @param itemView 当前设置项的根视图
     */
    public SettingViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);  // 设置点击监听器
    }

    /**
     * 更新设置项的UI视图。
     *
     * @param option 设置项的选项
     */
    public void update(SettingBean option) {
        // 设置项的可见性和高度调整
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (option.visible) {
            // Only a collapsed height is restored; any other height is left alone.
            if (layoutParams.height == 0) {
                layoutParams.height = expandedHeight;
                itemView.setLayoutParams(layoutParams);
            }
            itemView.setVisibility(View.VISIBLE);
        } else {
            // A height that is already 0 is not saved, so hiding a row twice keeps the remembered
            // height.
            if (layoutParams.height != 0) {
                expandedHeight = layoutParams.height;
            }
            layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
            itemView.setVisibility(View.GONE);
        }

        // 设置标题的文本
        String title = option.title;
        // A null title leaves the previous text, which on a recycled holder can belong to another
        // row.
        if (title != null) {
            titleView.setText(title);
        }

        // 设置视图的启用状态
        if (option.enabled) {
            itemView.setAlpha(0.5f);
            itemView.setEnabled(false);
        } else {
            itemView.setAlpha(1);
            itemView.setEnabled(true);
        }
    }

    /**
     * 绑定数据到视图
     *
     * @param option 设置项数据
     */
    public void bind(SettingBean option) {
        update(option);
    }

    /**
     * 处理点击事件，将条目点击分发给监听器。
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing. When one is set, it must be a
        // VelronorSettingsView.
        if (listener == null) return;

        if (itemView.equals(v)) {
            int position = getAbsoluteAdapterPosition();
            // NO_POSITION means the holder is not tied to a current item, and such clicks are
            // dropped.
            if (position == RecyclerView.NO_POSITION) return;
            ((VelronorSettingsView) listener).onSettingItemClick(position);
        }
    }
}
