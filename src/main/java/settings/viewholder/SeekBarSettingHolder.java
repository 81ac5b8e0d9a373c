/*
 * Binds a row with a title and a SeekBar. Beyond the base class's visibility, title and alpha
 * handling, update only sets the bar's enabled state from the bean's enabled flag. Range, progress
 * and change listeners are not set here, so the bar keeps whatever state it had from its layout or
 * a previous bind.
 */
package settings.viewholder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velronor.remote.R;

import app.settings.SettingBean;

/**
 * SeekBarSettingHolder 类用于显示设置项中的滑动条。
 */
public final class SeekBarSettingHolder extends SettingViewHolder {
    public final SeekBar seekBar;

    public SeekBarSettingHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.item_settings_progress_title);
        TextView tv_subtitle1 = itemView.findViewById(R.id.item_settings_progress_subtitle1);
        TextView tv_subtitle2 ;
        tv_subtitle2  = itemView.findViewById(R.id.item_settings_progress_subtitle2);
        TextView tv_description = itemView.findViewById(R.id.item_settings_progress_description);
        seekBar = itemView.findViewById(R.id.item_settings_progress_sb);

    }

    /**
     * 更新视图内容。
     *
     * @param bean 设置项数据模型
     */
    @Override
    public final void update(SettingBean bean) {
        super.update(bean);

        if (bean.enabled) {
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
        }
    }
}
