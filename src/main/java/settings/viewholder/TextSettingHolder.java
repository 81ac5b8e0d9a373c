/*
 * Shows a title with an optional value text taken from the bean's valueString.
 */
package settings.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velronor.remote.R;

import app.settings.SettingBean;

public final class TextSettingHolder extends SettingViewHolder {
    public final TextView valueView;

    public TextSettingHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_settings_text_title);
        valueView = itemView.findViewById(R.id.item_settings_text_value);
    }

    @Override
    public final void update(SettingBean option) {
        super.update(option);

        String valueText = option.valueString;
        // A null valueString hides the value, while any non-null one, even an empty string, shows
        // it.
        if (valueText != null) {
            valueView.setText(valueText);
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
        }
    }

}
