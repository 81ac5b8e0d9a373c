package settings.viewholder;

import android.view.View;
import android.widget.SeekBar;

import com.velronor.settings.VelronorSettingsView;
import com.velronor.settings.type.SubSettingType;
import com.calvetec.camera2.camera.features.AWBMode;

import app.settings.SettingBean;

public final class WhiteBalanceHolder extends SubProgressHolder
        implements SeekBar.OnSeekBarChangeListener {

    public WhiteBalanceHolder(View view) {
        // This holder is the SeekBar's only change listener, since the base holder registers none.
        super(view);

        // 隐藏不必要的视图
        increaseView.setVisibility(View.GONE);
        decreaseView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        valueView.setVisibility(View.GONE);

        // 设置监听器
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 绑定数据到视图。
     *
     * @param bean 包含配置数据的 SettingBean 对象。
     */
    @Override
    public final void bind(SettingBean bean) {
        // 更新视图
        update(bean);

        // 设置 SeekBar 的最大值
        seekBar.setMax((int) bean.max);

        // 如果是白平衡相关的设置类型，则更新进度和文本
        if (bean.enumType == SubSettingType.SUB_WHITE_BALANCE) {
            // 获取当前进度并更新 SeekBar
            int progress = (int) bean.progress;
            // Max is set before progress, so the progress is not clamped to an older max.
            // setProgress also fires onProgressChanged with fromUser false during binding.
            seekBar.setProgress(progress);

            // 计算并更新文本视图
            int value = AWBMode.getRangeValueWithProgress(progress);
            // Rounds down to a whole hundred before adding the unit, e.g. 5678 becomes "5600K".
            String kelvin = (value - (value % 100)) + "K";
            valueView.setText(kelvin);
            seekBar.invalidate();
        }
    }

    /**
     * SeekBar 进度改变回调。
     *
     * @param seekBar  触发事件的 SeekBar 对象。
     * @param progress 当前进度。
     * @param fromUser 是否由用户操作触发。
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The position is read when the callback fires rather than cached.
        int position = getAbsoluteAdapterPosition();
        // 通知监听器进度已改变
        if (listener != null)
            ((VelronorSettingsView) listener).onProgressChanged(this, position, progress, fromUser);
    }

    /**
     * SeekBar 开始触摸跟踪时的回调。
     *
     * @param seekBar 触发事件的 SeekBar 对象。
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * SeekBar 停止触摸跟踪时的回调。
     *
     * @param seekBar 触发事件的 SeekBar 对象。
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
