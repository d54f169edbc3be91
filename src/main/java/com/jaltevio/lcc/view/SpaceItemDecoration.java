/*
 * Gives every RecyclerView item the same right and bottom gap in pixels, leaving left and top at
 * zero.
 */
package com.jaltevio.lcc.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目右侧和下方留出 space 的间距（流式标签之间的横向、纵向间隔）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With space 10, each item gets 10 px after it horizontally and 10 px below it, including
        // the last item in each row.
        outRect.set(0, 0, space, space);
    }
}
