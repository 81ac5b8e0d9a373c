package app.ui.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments, one page each; only the page shown is resumed.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public FragmentListPagerAdapter(@NonNull FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
