/*
 * Adds nothing to CircleDetailVpAdapter except a constructor typed to lists of
 * SubjectDetailFragment, which it passes on unchanged together with the tab titles.
 */
package com.jaltevio.lcc.activity.subject_detail.activity;

import androidx.fragment.app.FragmentManager;

import com.jaltevio.lcc.activity.circle_detail.adapter.CircleDetailVpAdapter;
import com.jaltevio.lcc.activity.subject_detail.fragment.SubjectDetailFragment;

import java.util.List;

/**
 * The latest and popular pages of a subject.
 */
public class SubjectPagerAdapter extends CircleDetailVpAdapter {

    public SubjectPagerAdapter(FragmentManager fm, List<SubjectDetailFragment> list, List<String> titles) {
        super(fm, list, titles);
    }
}
