/*
 * Shows a plain row with a title and a value text. The value comes either from the bean's own
 * valueString or from the title of the selected entry in its subOptions.
 */
package settings.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronor.remote.R;

import java.util.List;

import app.settings.SettingBean;

/**
 * 正常设置项的 ViewHolder。
 * <p>
 * 用于展示和处理普通的设置项，如文本显示和下拉列表选择。
 * </p>
 */
public final class NormalSettingHolder extends SettingViewHolder {
    public final TextView valueView;  // 设置项的值

    /**
     * 构造方法，初始化视图组件。
     *
     * @param itemView 当前设置项的根视图
     */
    public NormalSettingHolder(View itemView) {
        super(itemView);

        // 初始化各个视图组件
        titleView = itemView.findViewById(R.id.item_settings_normal_title);
        valueView = itemView.findViewById(R.id.item_settings_normal_value);
        ImageView iconView = itemView.findViewById(R.id.item_settings_normal_iv);


    }

    /**
     * 更新设置项数据。
     *
     * @param option 设置项的选项
     */
    @Override
    public final void update(SettingBean option) {
        super.update(option);

        List<SettingBean> subOptions = option.subOptions;
        String valueString = option.valueString;

        // 更新值
        if (valueString != null) {
            // valueString takes precedence; subOptions are consulted only when it is null.
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(option.valueString);
        } else if (subOptions != null && subOptions.size() > 0) {
            valueView.setVisibility(View.VISIBLE);
            int position = option.position;
            // option.position indexes subOptions. An out-of-range index, such as -1 or one equal
            // to the list size, shows an empty value instead of throwing.
            if (position >= 0 && position < subOptions.size()) {
                SettingBean opt = subOptions.get(position);
                valueView.setText(opt.title);
            } else {
                valueView.setText("");
            }
        } else {
            // With neither source, the value view is removed from the layout.
            valueView.setVisibility(View.GONE);
        }
    }
}
