/*
 * Shows a subject's detail screen. initViews reads the circle and subject ids from the launching
 * intent and asks SubjectDetailVM to load the detail. Every response the VM publishes in
 * subjectDetail drives initHeader and then initFragment. initHeader fills the header background,
 * the avatar area, the name and the statistics tags from that response. initFragment stores the
 * circle in SpDataManager and sets up a two-page ViewPager of SubjectDetailFragment linked to the
 * TabLayout.
 */
package com.jaltevio.lcc.activity.subject_detail.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.subject_detail.fragment.SubjectDetailFragment;
import com.jaltevio.lcc.activity.subject_detail.response.SubjectDetailResponse;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.view.FlowLayout;
import com.jaltevio.lcc.view.TagAdapter;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends AgentVMActivity<SubjectDetailVM> {


    /**
     * Intent extra keys; initViews reads the circle id, subject id and subject name through them.
     */
    public static final String CIRCLE_ID = "circle_id";
    public static final String SUBJECT_ID = "subject_id";
    public static final String TYPE = "type";
    public static final String SUBJECT_NAME = "subject_name";


    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.rl_img_group)
    RelativeLayout rlAvatarGroup;
    @BindView(R.id.img_group)
    ImageView imgAvatar;
    @BindView(R.id.tag_flow)
    TagFlowLayout tagFlow;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.tv_subject_name)
    TextView tvSubjectName;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    /**
     * Holds the two pages in tab order; it is filled only when pagerAdapter is first created, so
     * repeated responses add no pages.
     */
    private List<SubjectDetailFragment> fragments = new ArrayList<>();

    private SubjectPagerAdapter pagerAdapter;

    private SubjectDetailFragment dynamicFragment;
    private SubjectDetailFragment popularDynamicFragment;

    private String circleId;
    private String subjectId;
    private String subjectName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        circleId = getIntent().getStringExtra(CIRCLE_ID);
        subjectId = getIntent().getStringExtra(SUBJECT_ID);
        subjectName = getIntent().getStringExtra(SUBJECT_NAME);
        // Both ids are required: if either extra is missing or empty no request is made,
        // subjectDetail never emits, and the header and pages stay unset.
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        vm.getSubjectDetail(subjectId, circleId);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Runs on each published detail, so a later response refreshes the header and reuses the
        // existing pager instead of building a new one.
        vm.subjectDetail.observe(this, response -> {
            initHeader(response);
            initFragment();
        });
    }


    private void initHeader(SubjectDetailResponse response) {
        // An empty background URL falls back to the bundled drawable. submit() has no view target,
        // so the bitmap reaches the header only through onResourceReady, on Glide's thread.
        if (TextUtils.isEmpty(response.getSubjectBgUrl())) {
            Glide.with(this)
                    .asBitmap()
                    .load(R.drawable.subject_header_bg)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(() -> llHeader.setBackground(new BitmapDrawable(resource)));
                            return false;
                        }
                    })
                    .submit();
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(response.getSubjectBgUrl())
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(() -> llHeader.setBackground(new BitmapDrawable(resource)));
                            return false;
                        }
                    })
                    .submit();
        }

        // Fewer than four photos: a single avatar instead of the avatar group
        boolean isEmpty = response.getSubjectPhotos() == null || response.getSubjectPhotos().size() < 4;
        imgAvatar.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rlAvatarGroup.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Example: one photo shows that photo in imgAvatar with the bundled placeholder; null or
        // no photos show the bundled drawable alone; five photos switch to the group.
        if (isEmpty) {
            if (response.getSubjectPhotos() == null || response.getSubjectPhotos().isEmpty()) {
                Glide.with(this)
                        .load(R.drawable.imageol)
                        .centerCrop()
                        .into(imgAvatar);
            } else {
                Glide.with(this)
                        .load(response.getSubjectPhotos().get(0))
                        .placeholder(R.drawable.imageol)
                        .centerCrop()
                        .into(imgAvatar);
            }
        } else {
            // Each child of the group gets the photo at its own index, circle-cropped. So every
            // child must be an ImageView and the group must have no more children than the
            // response has photos; photos beyond the child count are not shown.
            int count = rlAvatarGroup.getChildCount();
            for (int index = 0; index < count; index++) {
                ImageView avatar = (ImageView) rlAvatarGroup.getChildAt(index);
                Glide.with(this)
                        .load(response.getSubjectPhotos().get(index))
                        .placeholder(R.drawable.imageol)
                        .circleCrop()
                        .into(avatar);
            }
        }
        tvSubjectName.setText(response.getSubjectName());

        // Tags appear only for a non-empty statistics list; a null or empty list hides the flow.
        boolean isShowFlow = response.getStatistics() != null && response.getStatistics().size() > 0;
        tagFlow.setVisibility(isShowFlow ? View.VISIBLE : View.GONE);
        if (isShowFlow){
            // The adapter is built on the first response only; later responses swap its data
            // through setmTagDatas, so the same adapter stays attached.
            if (tagFlow.getAdapter() == null) {
                TagAdapter<SubjectDetailResponse.InfoItem> tagAdapter = new TagAdapter<SubjectDetailResponse.InfoItem>(response.getStatistics()) {
                    @Override
                    public View getView(FlowLayout parent, int position, SubjectDetailResponse.InfoItem infoItem) {
                        // tagFlow is passed so the item's layout params resolve, with attachToRoot
                        // false so the view is only returned. One view is built per statistics
                        // item, showing its name and value.
                        LinearLayout contentView = (LinearLayout) LayoutInflater.from(SubjectDetailActivity.this)
                                .inflate(R.layout.layout_subject_detail_tag, tagFlow, false);
                        TextView tvName = contentView.findViewById(R.id.tv_name);
                        TextView tvNum = contentView.findViewById(R.id.tv_value);
                        tvName.setText(infoItem.getName());
                        tvNum.setText(infoItem.getValue());
                        return contentView;
                    }
                };
                tagFlow.setAdapter(tagAdapter);
            } else {
                tagFlow.getAdapter().setmTagDatas(response.getStatistics());
            }
        }

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initFragment() {
        // Stores a Circle carrying only this circleId in SpDataManager before the pages are
        // created.
        Circle circle = new Circle();
        circle.setCircleId(circleId);
        SpDataManager.setCircle(circle);

        // Titles follow the order of fragments: index 0 is the type 0 page and index 1 the type 1
        // page.
        List<String> titles = new ArrayList<>();
        titles.add("最新");
        titles.add("热门");

        // Fragments and adapter are created on the first call only; later calls keep the same
        // instances and reattach them to the pager.
        if (pagerAdapter == null) {
            dynamicFragment = SubjectDetailFragment.newInstance(circleId, subjectId, 0);
            popularDynamicFragment = SubjectDetailFragment.newInstance(circleId, subjectId, 1);
            fragments.add(dynamicFragment);
            fragments.add(popularDynamicFragment);
            pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), fragments, titles);
        }

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Circle circle = new Circle();
                circle.setCircleId(circleId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager builds the tabs from the pager's adapter, so it runs after
        // setAdapter.
        vpContainer.setAdapter(pagerAdapter);
        tab.setupWithViewPager(vpContainer);
    }

    @OnClick({R.id.img_back})
    public void btnClick(View view) {
        // Only the back image is bound to this handler; clicking it closes the screen.
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

}
