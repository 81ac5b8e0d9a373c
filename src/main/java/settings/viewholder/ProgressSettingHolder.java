/*
 * Shows a numeric setting as a SeekBar with a text readout, step buttons and, for type 19, a
 * switch that dims and locks the row when off. update copies the bean's min, max and progress into
 * the bar and into the cached minValue and maxValue, which the button and bar callbacks then use
 * to bound values. Each value change, from dragging or from the buttons, is forwarded to the
 * listener (cast to VelronorSettingsView) together with the position cached by update. Drag start
 * and stop go to onRotationSpeedChanged.
 */
package settings.viewholder;

import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.velronor.remote.R;
import com.velronor.settings.VelronorSettingsView;

import app.settings.SettingBean;

/**
 * 进度条设置项的 ViewHolder。
 * <p>
 * 该类用于展示带进度条的设置项，支持增加、减少、滑动调整等功能。
 * </p>
 */
public final class ProgressSettingHolder extends SettingViewHolder
        implements CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    public final ImageView decreaseView;    // 减少按钮
    public final ImageView increaseView;    // 增加按钮
    public final TextView descriptionView;  // 描述信息
    public final SwitchCompat switcher;     // 开关
    public final TextView progressView;     // 显示进度的文本视图
    public final SeekBar seekBar;           // 进度条
    public final RelativeLayout parentLayout; // 父布局
    /**
     * Copied from the bean in update. The decrease button and the bar callback never report a
     * value below it.
     */
    public int minValue = 0;  // 最小值
    /**
     * Copied from the bean in update; the increase button stops here.
     */
    public int maxValue = 100;  // 最大值
    /**
     * Refreshed from getAbsoluteAdapterPosition in each update, and reported by every callback
     * below.
     */
    public int position = getAdapterPosition();  // 当前位置

    /**
     * 构造方法，初始化视图组件并设置监听器。
     *
     * @param itemView 当前设置项的根视图
     */
    public ProgressSettingHolder(View itemView) {
        super(itemView);

        // 初始化各个视图组件
        titleView = itemView.findViewById(R.id.item_settings_progress_tv_title);
        decreaseView = itemView.findViewById(R.id.item_settings_progress_iv_decrease);
        increaseView = itemView.findViewById(R.id.item_settings_progress_iv_increase);
        descriptionView = itemView.findViewById(R.id.item_settings_progress_iv_description);
        switcher = itemView.findViewById(R.id.item_settings_progress_iv_switcher);
        progressView = itemView.findViewById(R.id.item_settings_progress_tv_progress);
        seekBar = itemView.findViewById(R.id.item_settings_progress_iv_sb);
        parentLayout = itemView.findViewById(R.id.item_settings_progress_rl_parent);

        // 设置点击监听器
        decreaseView.setOnClickListener(this);
        increaseView.setOnClickListener(this);
        switcher.setOnCheckedChangeListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 更新设置项数据。
     *
     * @param option 设置项的选项
     */
    @Override
    public final void update(SettingBean option) {
        super.update(option);

        position = getAbsoluteAdapterPosition();

        // Bounds and progress are truncated to int, so a max of 10.9 becomes 10.
        minValue = (int) option.min;
        maxValue = (int) option.max;
        int progress = (int) option.progress;

        // 更新开关的状态
        if (option.type == 19) {
            // A switch that is off drops the row to half alpha and disables the bar. This runs
            // before the enabled check at the end of update, which sets the bar's enabled state
            // again.
            switcher.setVisibility(View.VISIBLE);
            switcher.setChecked(option.booleanValue);
            if (option.booleanValue) {
                parentLayout.setAlpha(1f);
                parentLayout.setEnabled(true);
                seekBar.setEnabled(true);
            } else {
                parentLayout.setAlpha(0.5f);
                parentLayout.setEnabled(false);
                seekBar.setEnabled(false);
            }
        } else {
            // INVISIBLE rather than GONE keeps the switch's space in the layout, so rows line up.
            switcher.setVisibility(View.INVISIBLE);
        }

        // 设置最大值
        if (seekBar.getMax() != maxValue) seekBar.setMax(maxValue);

        // SeekBar.setMin exists only from API 26. On older devices the bar's own minimum stays 0,
        // and only the minValue checks in this class hold the floor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 设置最小值
            if (seekBar.getMin() != minValue) seekBar.setMin(minValue);
        }

        // 更新进度条
        seekBar.setProgress(progress);

        // 更新进度文本显示
        progressView.setText(String.valueOf(progress));

        // 更新描述信息
        if (descriptionView != null) {
            descriptionView.setVisibility(View.GONE);
        }

        // 更新 SeekBar 是否启用
        if (option.enabled) {
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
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
        // The base class handles a click on the row itself; the branches below handle the child
        // views.
        super.onClick(v);

        // The switch reports its state. Any other click steps the bar, but only while the bar is
        // enabled.
        if (switcher.equals(v)) {
            if (listener != null)
                ((VelronorSettingsView) (listener))
                        .onSwitchCheckChanged(getAbsoluteAdapterPosition(), switcher.isChecked());
        } else {
            if (seekBar.isEnabled()) {
                if (v.equals(decreaseView)) {
                    // 处理减少进度
                    int progress = seekBar.getProgress();
                    // Steps down by one but not below minValue. For example, with min 0 a progress
                    // of 0 stays 0.
                    if (progress > minValue) progress--;
                    else progress = minValue;
                    seekBar.setProgress(progress);
                    if (progressView != null) progressView.setText(String.valueOf(progress));

                    if (listener != null)
                        ((VelronorSettingsView) listener)
                                .onProgressChanged(this, position, progress, true);
                } else if (v.equals(increaseView)) {
                    // 处理增加进度
                    int progress = seekBar.getProgress();
                    // Steps up by one and stops at maxValue.
                    if (progress < maxValue) progress++;
                    // Setting the progress in code triggers onProgressChanged with fromUser false
                    // when the value changes. The explicit call below then reports the same value
                    // with true.
                    seekBar.setProgress(progress);
                    if (progressView != null) progressView.setText(String.valueOf(progress));

                    if (listener != null)
                        ((VelronorSettingsView) listener)
                                .onProgressChanged(this, position, progress, true);
                }
            }
        }
    }

    /**
     * 进度条进度改变时的回调。
     *
     * @param seekBar  进度条对象
     * @param progress 当前进度
     * @param fromUser 是否是用户触发
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 设置最小值
        if (progress < minValue) progress = minValue;

        // The raised value is what is shown and reported, while the bar itself may still hold the
        // lower one.
        if (progressView != null) progressView.setText(String.valueOf(progress));

        if (listener != null) {
            ((VelronorSettingsView) listener)
                    .onProgressChanged(this, position, progress, fromUser);
        }
    }

    /**
     * 当用户开始拖动进度条时的回调。
     *
     * @param seekBar 进度条对象
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Reports the bar's progress with true when dragging starts and with false, below, when it
        // ends.
        if (listener != null)
            ((VelronorSettingsView) (listener))
                    .onRotationSpeedChanged(position, seekBar.getProgress(), true);
    }

    /**
     * 当用户停止拖动进度条时的回调。
     *
     * @param seekBar 进度条对象
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null)
            ((VelronorSettingsView) (listener))
                    .onRotationSpeedChanged(position, seekBar.getProgress(), false);
    }
}
