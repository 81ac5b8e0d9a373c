/*
 * Shows a title and a switch whose checked state comes from the bean's booleanValue. Taps on the
 * switch go through onClick, which first lets the base class handle row clicks and then reports
 * the switch's new state to the listener, along with the holder's position at click time. The
 * checked-change callback is empty.
 */
package settings.viewholder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.velronor.remote.R;
import com.velronor.settings.VelronorSettingsView;

import app.settings.SettingBean;

public final class SwitchSettingHolder extends SettingViewHolder
        implements CompoundButton.OnCheckedChangeListener {
    public final SwitchCompat switcher;
    public final TextView descriptionView;

    public SwitchSettingHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.item_settings_switch_title);
        descriptionView = itemView.findViewById(R.id.item_settings_switch_description);
        switcher = itemView.findViewById(R.id.item_settings_switch_switcher);

        switcher.setOnCheckedChangeListener(this);
        // The click listener, not the checked-change listener, carries a tap to the listener, so
        // setChecked in update sends nothing back.
        switcher.setOnClickListener(this);
    }

    /**
     * 更新视图内容。
     *
     * @param option 设置项数据模型
     */
    @Override
    public final void update(SettingBean option) {
        super.update(option);

        descriptionView.setVisibility(View.GONE);

        // 更新标题
        String title = option.title;
        if (title != null) {
            titleView.setText(title);
        }

        // 更新开关状态
        boolean state = option.booleanValue;
        // Applied on every bind so a recycled holder does not show the previous row's state.
        switcher.setChecked(state);

        // 设置开关是否可用
        if (option.enabled) {
            switcher.setEnabled(false);
        } else {
            switcher.setEnabled(true);
        }
    }

    /**
     * 处理开关的选中状态变化。
     *
     * @param compoundButton 被点击的开关按钮
     * @param b              开关的状态
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    /**
     * 处理点击事件。
     *
     * @param v 被点击的视图
     */
    @Override
    public final void onClick(View v) {
        super.onClick(v);

        // By the time the click arrives, the switch has already toggled, so isChecked returns the
        // new state.
        if (switcher.equals(v)) {
            if (listener != null)
                ((VelronorSettingsView) listener)
                        .onSwitchCheckChanged(getAbsoluteAdapterPosition(), switcher.isChecked());
        }
    }
}
