/*
 * Lays settings items out in a single horizontal row and gives each new item an equal share of the
 * row's width.
 */
package app.settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.settings.VelronorSettingsView;

public final class HorizontalSettingsLayoutManager extends LinearLayoutManager {
    public final VelronorSettingsView settingsView;

    public HorizontalSettingsLayoutManager(VelronorSettingsView settingsView) {
        super(settingsView.getContext(), HORIZONTAL, false);
        this.settingsView = settingsView;
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams lp = super.generateDefaultLayoutParams();
        int items = settingsView.items.size();
        int width = getWidth();
        // The width stays at the default until layout has a width and there are items, which also
        // avoids dividing by zero; for example, 1080 px over 4 items gives 270 px each.
        if (width > 0 && items > 0) {
            lp.width = getWidth() / settingsView.items.size();
        }
        return lp;
    }
}
