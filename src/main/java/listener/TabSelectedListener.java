package listener;

import com.google.android.material.tabs.TabLayout;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;

/**
 * Tab listener of the motion-lapse panel (kind 1, target a TimelapseTemplateView): selecting a
 * tab shows that tab's page, 0 the parameter page and 1 the custom-motion page.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final Object target;
    public final int kind;

    public TabSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TimelapseTemplateView.selectTabPage((TimelapseTemplateView) target, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Leaving a tab needs nothing: the next selection sets the page.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // The page shown already belongs to this tab.
    }
}
