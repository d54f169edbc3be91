/*
 * Adapter for a list of media groups. Each row's LinearLayout holds one group view built from a
 * BaseWrapperGroupTransformer. On rebind, if the row already has exactly one child of the same
 * type, that view is reused by handing it the new wrappers. Otherwise the row is cleared and
 * WrapperGroupsGenerator builds a fresh view.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.widget.LinearLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.mediagroupview.BaseMediaWrapperGroupView;
import com.jaltevio.lcc.view.mediagroupview.transformer.BaseWrapperGroupTransformer;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupsGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MediaDisplayAdapter extends BaseQuickAdapter<BaseWrapperGroupTransformer<?>, BaseViewHolder> {
    /**
     * Attached only when a group view is created, so a callback set later reaches only views built
     * after that.
     */
    public BaseMediaWrapperGroupView.OnMediaClickCallback onMediaClickCallback;

    public MediaDisplayAdapter(List<BaseWrapperGroupTransformer<?>> data) {
        super(R.layout.item_home_media, data);
    }

    public void setOnMediaClickCallback(BaseMediaWrapperGroupView.OnMediaClickCallback onMediaClickCallback) {
        this.onMediaClickCallback = onMediaClickCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseWrapperGroupTransformer item) {
        LinearLayout container = helper.getView(R.id.ll_medias_container);
        // Any child count other than 1, including an empty row, leads to a full rebuild.
        if (container.getChildCount() == 1) {
            // 已存在UI,则对比新旧数据
            // cache
            handleItemViewWithCache(container, item);
        } else {
            // new
            resetItemView(container, item);
        }
    }

    /*
     * 存在缓存的情况下，判断是否能复用 children
     */
    private void handleItemViewWithCache(LinearLayout container, BaseWrapperGroupTransformer<?> item) {
        BaseMediaWrapperGroupView lastInnerView;
        try {
            lastInnerView = (BaseMediaWrapperGroupView) container.getChildAt(0);
        } catch (ClassCastException e) {
            // 子 view 类型不符，重新渲染
            resetItemView(container, item);
            return;
        }
        // 新旧数据是否为同类型，是就不需要移除 childView 进行渲染
        if (item.type().equals(lastInnerView.getType())) {
            // Reuse keeps the existing child and its click callback, and only swaps in the new
            // data.
            lastInnerView.setWrappers(item);
        } else {
            // 类型不同，移除 childView 进行渲染
            resetItemView(container, item);
        }
    }

    private void resetItemView(LinearLayout container, BaseWrapperGroupTransformer<?> item) {
        // 移除 childView 进行渲染
        container.removeAllViews();
        // When the generator returns null, the row is left empty. The next bind then sees zero
        // children and tries to build again.
        BaseMediaWrapperGroupView groupView = new WrapperGroupsGenerator().generateGroupView(mContext, item);
        if (groupView == null) {
            return;
        }
        if (onMediaClickCallback != null) {
            groupView.setOnMediaClickCallback(onMediaClickCallback);
        }
        container.addView(groupView);
    }
}
