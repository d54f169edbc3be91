/*
 * Lays out one checkable container per adapter item and keeps the selection in the adapter's
 * checked set, so every rebuild restores which tags are checked. setAdapter and each later
 * notifyDataChanged rebuild all children through changeAdapter. A tap runs doSelect, which applies
 * the max_select rule to both the container and the shared set, and then calls the tag click
 * listener.
 */
package com.jaltevio.lcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.jaltevio.lcc.R;

import java.util.Iterator;
import java.util.Set;

/**
 * 可选中的标签流式布局。每个标签包在一个可选中的容器里，标签 View 跟随容器的 checked 状态显示
 * （如 CheckBox、state_checked 背景）。属性 max_select：最多选几个，-1 不限，1 为单选；
 * max_line：最多显示几行。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private int mSelectedMax;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        mSelectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        // max_line defaults to Integer.MAX_VALUE as a marker, so setMaxLine is only called when
        // the attribute was given.
        int maxLine = ta.getInt(R.styleable.TagFlowLayout_max_line, Integer.MAX_VALUE);
        ta.recycle();
        if (maxLine != Integer.MAX_VALUE) {
            setMaxLine(maxLine);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * 按适配器当前的数据和选中位置重建标签
     */
    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // A child's index equals its adapter position because only containers are added, in order;
        // doSelect relies on this when it unchecks tags by position.
        removeAllViews();
        Set<Integer> checked = mTagAdapter.getCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView container = new TagView(getContext());
            // Layout params set by getView move to the container, so margins chosen there still
            // apply in the flow; otherwise each container gets 5 dp margins on every side.
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = ConvertUtils.dp2px(5);
                lp.setMargins(margin, margin, margin, margin);
                container.setLayoutParams(lp);
            }
            tagView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The tag copies the container's drawable state, so state_checked drawables and
            // CheckBox visuals follow the container.
            tagView.setDuplicateParentStateEnabled(true);
            // The container takes the clicks, so a CheckBox tag does not toggle itself.
            tagView.setClickable(false);
            container.addView(tagView);
            container.setChecked(checked.contains(i));
            addView(container);
            final int position = i;
            container.setOnClickListener(v -> {
                doSelect(container, position);
                if (mOnTagClickListener != null) {
                    // The listener's boolean result is ignored, and the listener runs after the
                    // selection has already changed.
                    mOnTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        Set<Integer> checked = mTagAdapter.getCheckedList();
        // Tapping a checked tag always unchecks it, whatever max_select is.
        if (child.isChecked()) {
            child.setChecked(false);
            checked.remove(position);
        } else if (mSelectedMax == 1) {
            // 单选：换掉原来选中的
            for (Iterator<Integer> it = checked.iterator(); it.hasNext(); ) {
                // With {1} checked and tag 3 tapped, tag 1 is unchecked and the set becomes {3};
                // stored positions with no tag are removed from the set without touching any view.
                int pos = it.next();
                if (pos < getChildCount()) {
                    ((TagView) getChildAt(pos)).setChecked(false);
                }
                it.remove();
            }
            child.setChecked(true);
            checked.add(position);
        } else if (mSelectedMax < 0 || checked.size() < mSelectedMax) {
            child.setChecked(true);
            checked.add(position);
        }
    }

    /**
     * 标签的容器，带 checked 状态
     */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};
        private boolean isChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved so that state_checked can be merged in when the container
            // is checked.
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (isChecked != checked) {
                isChecked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        @Override
        public void toggle() {
            setChecked(!isChecked);
        }
    }
}
