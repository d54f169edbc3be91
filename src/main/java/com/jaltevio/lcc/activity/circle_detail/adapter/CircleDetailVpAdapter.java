package com.jaltevio.lcc.activity.circle_detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltevio.lcc.activity.circle_detail.fragment.CircleSubDetailFragment;

import java.util.List;

/**
 * Pages of the circle home (photos, persons). titles pair with fragments by index and give the tab
 * names.
 */
public class CircleDetailVpAdapter extends FragmentPagerAdapter {

    private List<CircleSubDetailFragment> list;
    private List<String> titles;

    public CircleDetailVpAdapter(FragmentManager fm, List<CircleSubDetailFragment> list, List<String> titles) {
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
        return titles.get(position);
    }
}
