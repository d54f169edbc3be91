package com.jaltevio.lcc.activity.subject_detail.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltevio.lcc.activity.subject_detail.fragment.SubjectDetailFragment;

import java.util.List;

/**
 * The latest and popular pages of a subject. titles pair with fragments by index and give the tab
 * names.
 */
public class SubjectPagerAdapter extends FragmentPagerAdapter {

    private List<SubjectDetailFragment> list;
    private List<String> titles;

    public SubjectPagerAdapter(FragmentManager fm, List<SubjectDetailFragment> list, List<String> titles) {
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
