/*
 * Holds the tag data and the set of checked positions. TagFlowLayout registers itself as the
 * change listener, changes the checked set it gets from getCheckedList, and rebuilds all tag views
 * whenever notifyDataChanged is called.
 */
package com.jaltevio.lcc.view;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据源：getView 为每个数据生成标签 View。选中的位置也记在这里，notifyDataChanged 重建标签后保留。
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Positions are kept as a set, so duplicates collapse and order is not kept; positions past
     * the data size are stored but never match a tag.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    Set<Integer> getCheckedList() {
        return mCheckedPosList;
    }

    /**
     * 设置选中的位置（替换原有选中）
     */
    public void setSelectedList(int... poses) {
        mCheckedPosList.clear();
        for (int pos : poses) {
            mCheckedPosList.add(pos);
        }
        notifyDataChanged();
    }

    /**
     * 换成新数据，原来的选中位置不再对应，一并清掉
     */
    public void setmTagDatas(List<T> datas) {
        mTagDatas = datas;
        mCheckedPosList.clear();
        notifyDataChanged();
    }

    public int getCount() {
        // A null list counts as empty, so the layout builds no tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
