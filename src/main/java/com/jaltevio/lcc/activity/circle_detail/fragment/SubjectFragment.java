/*
 * Lists a circle's subjects in the same sectioned item shape as the resource tab. loadData asks
 * the view model for the subjects, and the shared resourceSections live data passes them to the
 * base handleAdapterData. A SectionSubjectAdapter then renders them with no click listener or
 * selection hooks.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.os.Bundle;

import com.jaltevio.lcc.activity.circle_detail.adapter.SectionResourceAdapter;
import com.jaltevio.lcc.activity.circle_detail.adapter.SectionSubjectAdapter;
import com.jaltevio.lcc.activity.circle_info.FamilyBean;

import java.util.ArrayList;

public class SubjectFragment
        extends CircleSubDetailFragment<CircleSubDetailVM,
        SectionResourceAdapter.SectionItemEntity<FamilyBean>,
        SectionSubjectAdapter> {

    /**
     * Only the circle id is stored; unlike the resource tab, there is no create flag.
     */
    public static SubjectFragment newInstance(String circleCdeid) {
        SubjectFragment fragment = new SubjectFragment();
        Bundle args = new Bundle();
        args.putString("circle_id", circleCdeid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        vm.getSubjects(circleId);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Forwards the data as it is, with no empty-view or select-all handling.
        vm.resourceSections.observe(this, datas -> handleAdapterData(datas));
    }

    @Override
    protected SectionSubjectAdapter createAdapter(ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>> datas) {
        SectionSubjectAdapter sectionSubjectAdapter = new SectionSubjectAdapter(datas);
        return sectionSubjectAdapter;
    }
}
