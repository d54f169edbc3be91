/*
 * Binds a sectioned list of subjects. Each header shows a subject's name and resource count, and
 * each body row holds a horizontally scrolling nested list backed by SubjectResourceAdapter. It
 * reuses SectionResourceAdapter's section entity type and reads the Subject from each entry's
 * FamilyBean. Its setCircle and notifyWithSelectMode bodies are empty, so circle state and select
 * mode do not affect this list.
 */
package com.jaltevio.lcc.activity.circle_detail.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.circle_info.FamilyBean;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.view.VerticalDividerItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SectionSubjectAdapter
        extends BaseSectionQuickAdapter<SectionResourceAdapter.SectionItemEntity<FamilyBean>, BaseViewHolder>
        implements ITabPageAdapter {

    /**
     * Cell width chosen so four and a half cells fit across the screen after four 1dp gaps. For
     * example, 1080px at density 3 gives (1080 - 4*3) / 4.5 = 237.33, truncated to 237. It is
     * passed to each nested adapter.
     */
    private int itemWidth = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(1) * 4) / 4.5);

    public SectionSubjectAdapter(ArrayList<SectionResourceAdapter.SectionItemEntity<FamilyBean>> data) {
        super(R.layout.item_circle_subject_layout, R.layout.item_circle_subject_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionResourceAdapter.SectionItemEntity
            <FamilyBean> item) {
        Subject subject = item.getData().getSubject();
        TextView tvSymbol = helper.getView(R.id.tv_name_symbol);
        TextView tvName = helper.getView(R.id.tv_name);
        // An empty name hides only the symbol; tvName is not set in that case.
        if (!TextUtils.isEmpty(subject.getSubjectName())) {
            tvName.setText(subject.getSubjectName());
            tvSymbol.setVisibility(View.VISIBLE);
        } else {
            tvSymbol.setVisibility(View.GONE);
        }
        TextView tvCount = helper.getView(R.id.tv_count);
        LinearLayout llCount = helper.getView(R.id.ll_count);
        // A null or non-positive count hides the whole count row. Otherwise the count gets the 张
        // suffix, so 12 shows as "12张".
        if (subject.getResourceCont() == null || subject.getResourceCont() <= 0) {
            llCount.setVisibility(View.GONE);
        } else {
            llCount.setVisibility(View.VISIBLE);
            tvCount.setText(subject.getResourceCont() + "张");
        }

    }

    @Override
    protected void convert(final BaseViewHolder holder, SectionResourceAdapter.SectionItemEntity<FamilyBean> item) {
        RecyclerView rvSubjectResource = holder.getView(R.id.rv_subject_resource);
        // A non-null nested adapter marks a reused holder. The layout manager and divider are set
        // up only the first time, because addItemDecoration would otherwise add another divider on
        // each bind.
        SubjectResourceAdapter adapter = (SubjectResourceAdapter) rvSubjectResource.getAdapter();

        if (adapter == null) {
            RecyclerView.ItemAnimator itemAnimator = rvSubjectResource.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            // Horizontal strip with transparent 1dp dividers between cells.
            rvSubjectResource.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            rvSubjectResource.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                    .color(Color.TRANSPARENT)
                    .sizeResId(R.dimen.d_1dp)
                    .build());
            adapter = new SubjectResourceAdapter(null, itemWidth);
            rvSubjectResource.setAdapter(adapter);

        } else {
            // In both branches the nested adapter ends up holding null data.
            adapter.setNewData(null);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void setCircle(CircleDetailResponse.CircleState circle) {

    }

    @Override
    public void notifyWithSelectMode(boolean selectMode) {

    }
}
