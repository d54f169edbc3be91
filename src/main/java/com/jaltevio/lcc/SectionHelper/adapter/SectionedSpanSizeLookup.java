/*
 * Grid span lookup that asks the sectioned adapter which positions are headers or footers and
 * gives those the full row width.
 */
package com.jaltevio.lcc.SectionHelper.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Section headers and footers take the whole row of the grid; items take one span.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    private GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            // With a span count of 3, a header or footer returns 3, so it fills its own row, while
            // each item takes 1 of the 3 columns.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
