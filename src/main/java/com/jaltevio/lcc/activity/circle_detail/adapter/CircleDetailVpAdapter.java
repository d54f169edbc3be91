/*
 * Feeds a fixed set of fragments to a ViewPager and takes each tab's label from the title at the
 * same index.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the circle home (photos, persons), and of a subject. titles pair with fragments by index
 * and give the tab names.
 */
public class CircleDetailVpAdapter extends FragmentPagerAdapter {

    /**
     * The page count comes from this list alone. It is held by reference, so changes made to it by
     * the caller show up here.
     */
    private List<? extends Fragment> list;
    private List<String> titles;

    public CircleDetailVpAdapter(FragmentManager fm, List<? extends Fragment> list, List<String> titles) {
        super(fm);
        this.list = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs at least as many titles as fragments. With fragments a, b and only one title,
        // asking for position 1 throws.
        return titles.get(position);
    }
}
