/*
 * Shows a row with a title and an optional value text, hiding the value when the bean has no
 * valueString.
 */
package settings.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velronor.remote.R;

import app.settings.SettingBean;

public final class SettingsLineHolder extends SettingViewHolder {

    public final TextView valueView;

    public SettingsLineHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_settings_line_text_title);
        valueView = itemView.findViewById(R.id.item_settings_line_text_value);
    }

    @Override
    public final void update(SettingBean option) {
        super.update(option);

        // 更新数值显示
        String valueText = option.valueString;
        if (valueText != null) {
            // Visibility is set again on every bind because a recycled holder may have hidden the
            // value for a previous bean.
            valueView.setText(valueText);
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
        }
    }
}
