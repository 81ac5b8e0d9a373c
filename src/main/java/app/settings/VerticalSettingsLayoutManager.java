/*
 * Lays settings items out in a single vertical column and gives each new item an equal share of
 * the column's height.
 */
package app.settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.settings.VelronorSettingsView;

public final class VerticalSettingsLayoutManager extends LinearLayoutManager {
    public final VelronorSettingsView settingsView;

    public VerticalSettingsLayoutManager(VelronorSettingsView settingsView) {
        super(settingsView.getContext(), VERTICAL, false);
        this.settingsView = settingsView;
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams lp = super.generateDefaultLayoutParams();
        int items = settingsView.items.size();
        int height = getHeight();
        // The height stays at the default until layout has a height and there are items, which
        // also avoids dividing by zero; for example, 1200 px over 5 items gives 240 px each.
        if (height > 0 && items > 0) {
            lp.height = getHeight() / settingsView.items.size();
        }
        return lp;
    }
}
