/*
 * Looks up the title, value, step buttons, description and SeekBar of a secondary progress row and
 * exposes them to subclasses. Its update applies only the base row handling and sets no listeners,
 * range or progress. Because update is final, subclasses that need more must wire it up in their
 * constructor or in bind.
 */
package settings.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velronor.remote.R;

import app.settings.SettingBean;

public class SubProgressHolder extends SettingViewHolder {

    public final ImageView decreaseView;   // 减少按钮视图
    public final ImageView increaseView;   // 增加按钮视图
    public final TextView descriptionView; // 描述文本视图
    public final SeekBar seekBar;    // 进度条视图
    /**
     * This class never writes to the value view; subclasses do.
     */
    public final TextView valueView;

    /**
     * 构造方法
     *
     * @param itemView 当前视图
     */
    public SubProgressHolder(View itemView) {
        super(itemView);

        // 初始化视图组件
        titleView = itemView.findViewById(R.id.item_settings_progress_sec_title);
        valueView = itemView.findViewById(R.id.item_settings_progress_sec_value);

        decreaseView = itemView.findViewById(R.id.item_settings_progress_sec_decrease);
        increaseView = itemView.findViewById(R.id.item_settings_progress_sec_increase);
        descriptionView = itemView.findViewById(R.id.item_settings_progress_sec_description);

        seekBar = itemView.findViewById(R.id.item_settings_progress_sec_sb);
    }

    /**
     * 更新视图内容。
     *
     * @param bean 设置项数据模型
     */
    @Override
    public final void update(SettingBean bean) {
        super.update(bean);
    }

}
