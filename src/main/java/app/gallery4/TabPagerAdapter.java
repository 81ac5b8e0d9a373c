/*
 * Fragment pager adapter with two modes, chosen by the constructor. In mode 0 it serves a given
 * list of fragments, with page titles from a parallel string array. In mode 1 it has two fixed
 * pages and builds each fragment lazily the first time it is requested. In that mode the same
 * fields hold the cached fragments: data holds the ManualSpeedFragment and cachedFragments holds
 * the SensorSpeedFragment. getItem, getCount and getPageTitle each switch on the same mode value.
 */
package app.gallery4;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.motion.ManualSpeedFragment;
import app.motion.MotionBaseFragment;
import app.motion.SensorSpeedFragment;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter{
    public final int mode;
    public Object data;
    /**
     * In mode 0 this holds the title array, and in mode 1 the cached SensorSpeedFragment.
     */
    public Object cachedFragments;

    public TabPagerAdapter(FragmentManager fm) {

        super(fm);
        mode = 1;
    }

    public TabPagerAdapter(FragmentManager fm, ArrayList list, String[] arrayOfString) {
        super(fm);
        this.mode = 0;
        this.data = list;
        this.cachedFragments = arrayOfString;
    }

    @Override
    public Fragment getItem(int position) {
        switch (mode) {
            case 0:
                // In mode 0 the list entries must be Fragments.
                return (Fragment) ((List) data).get(position);
            default:
                // 获取 Fragment 具体的实例对象
                MotionBaseFragment fragment;
                // Position 1 gets the ManualSpeedFragment, and every other position gets the
                // SensorSpeedFragment.
                if (position != 1) {
                    if (null == (SensorSpeedFragment) this.cachedFragments) {
                        fragment = new SensorSpeedFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", "FirstFragment, Instance 1");
                        fragment.setArguments(bundle);
                        cachedFragments = fragment;
                    }
                    // Later requests return the same cached instance, so its arguments are set
                    // only once.
                    fragment = (SensorSpeedFragment) this.cachedFragments;
                } else {
                    if (null == (ManualSpeedFragment) this.data) {
                        fragment = new ManualSpeedFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", "SecondFragment, Instance 1");
                        fragment.setArguments(bundle);
                        data = fragment;
                    }
                    fragment = (ManualSpeedFragment) this.data;
                }
                return fragment;
        }
    }

    // 获取 ViewPager 的 item 总数
    @Override
    public int getCount() {
        switch (mode) {
            case 0:
                return ((List) this.data).size();
            default:
                // Mode 1 always has exactly two pages.
                return 2;
        }

    }

    // 获取 Tab 的标题文字
    @Override
    public CharSequence getPageTitle(int position) {
        switch (mode) {
            case 0:
                String[] title = (String[]) cachedFragments;
                // The title array must be at least as long as the fragment list, or this throws
                // ArrayIndexOutOfBoundsException.
                return title[position];
            default:
                // In mode 1 the tabs get no title.
                return null;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        switch (mode) {
            case 0:
                return super.instantiateItem(container, position);
            default:
                return super.instantiateItem(container, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        switch (mode) {
            case 0:
                super.destroyItem(container, position, object);
                return;
            default:
                super.destroyItem(container, position, object);
                return;
        }
    }
}
