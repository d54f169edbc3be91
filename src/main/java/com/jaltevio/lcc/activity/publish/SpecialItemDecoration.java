/*
 * Adds spacing around RecyclerView items. Adapter position 0 is treated as a header with no
 * offset, and every other position is shifted down by one before the spacing is worked out. A
 * LinearLayoutManager gets edge space before the first item and after the item at size minus 2,
 * with mSpace between the others, while a GridLayoutManager shares the total gap of a row equally
 * among its columns. Any other layout manager gets no offset.
 */
package com.jaltevio.lcc.activity.publish;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpecialItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    /**
     * Outer space at the list edges, while mSpace is the gap between neighbouring items.
     */
    private int mEdgeSpace;//padding
    public SpecialItemDecoration(int space, int edgeSpace) {
        this.mSpace = space;
        this.mEdgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            return; //头布局
        }
        //去掉头布局
        pos = pos - 1;
        // The count includes the header, so after the shift the last content item has index size
        // minus 2; for example size 5 means a header plus items 0 to 3.
        int size = parent.getAdapter().getItemCount();

        if (layoutManager != null) {
            // GridLayoutManager extends LinearLayoutManager, so this check must come first or
            // grids would get linear spacing.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int orientation = gridLayoutManager.getOrientation();
                int spanCount = gridLayoutManager.getSpanCount();
                setGridOffset(orientation, spanCount, outRect, pos, size);
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int orientation = linearLayoutManager.getOrientation();
                setLinearOffset(orientation, outRect, pos, size);
            }
        }

    }

    private void setLinearOffset(int orientation, Rect outRect, int pos, int size) {
        if (orientation == RecyclerView.HORIZONTAL) {
            //横向行
            if (pos == 0) {
                outRect.set(mEdgeSpace, 0, mSpace, 0);
            } else if (pos == size - 2) {
                outRect.set(0, 0, mEdgeSpace, 0);
            } else {
                outRect.set(0, 0, mSpace, 0);
            }
        } else {
            //竖向列
            if (pos == 0) {
                outRect.set(0, mEdgeSpace, 0, mSpace);
            } else if (pos == size - 2) {
                outRect.set(0, 0, 0, mEdgeSpace);
            } else {
                outRect.set(0, 0, 0, mSpace);
            }
        }
    }


    private void setGridOffset(int orientation, int spanCount, Rect outRect, int pos, int size) {
        // Total cross-axis gap of a row, inner gaps plus both edges; with space 10, edge 20 and 3
        // spans it is 10×2+40 = 60, so each item gets width 20 shared between its two sides.
        int maxSpace = mSpace * (spanCount - 1) + 2 * mEdgeSpace;

        float left = 0;
        float top = 0;
        float right = 0;
        float down = 0;

        //每一项 item 占用的空间
        float width = maxSpace / (float) spanCount;
        int column = pos % spanCount;
        int row = pos / spanCount;

        if (orientation == RecyclerView.VERTICAL) {
            down = mSpace;
            if (mEdgeSpace == 0) {
                //left 就是距离左侧的距离
                left = width * column / (spanCount - 1);
                right = width - left;

                // The row index equal to (size - 2) / spanCount is treated as the last row.
                if ((size - 2) / spanCount == row) {
                    //最后一行，无下距离
                    down = 0;
                }

            } else {
                //左边距为 mEdgeSpace, 而后 translateX 平移到距离左侧的 width * column 这么大的距离，并且保持 每列 width 相等. 这就拉开了两列之间的距离。mSpace (每项上下之间的距离)
                if (pos < spanCount) {
                    //第一行
                    top = mEdgeSpace;
                } else if ((size - 2) / spanCount == row) {
                    //最后一行
                    down = mEdgeSpace;
                }

                // With space 10, edge 20 and 3 spans, width is 20: column 0 gets left 20 and right
                // 0, column 1 gets 10 and 10, and column 2 gets 0 and 20, so both edges are 20 and
                // each inner gap sums to 10.
                left = mEdgeSpace + (width - mEdgeSpace - mEdgeSpace) * column / (spanCount - 1); //平均每项距离左侧的x轴
                right = width - left;
            }
        } else {
            //orientation = 0
            right = mSpace;
            if (mEdgeSpace == 0) {
                // In a horizontal grid the span runs vertically, so the same sharing applies to
                // top and bottom, with mSpace between columns of items.
                top = width * column / (spanCount - 1);
                down = width - top;
                if ((size - 2) / spanCount == row) {
                    right = 0;
                }

            } else {
                //第一行
                if (pos < spanCount) {
                    // Here the first row means the first line of spans along the scroll axis,
                    // which gets the leading edge on the left.
                    left = mEdgeSpace;
                }
                //最后一行
                else if ((size - 2) / spanCount == row) {
                    right = mEdgeSpace;
                }
                top = mEdgeSpace + (width - mEdgeSpace - mEdgeSpace) * column / (spanCount - 1);
                down = width - top;
            }
        }
        outRect.set((int) left, (int) top, (int) right, (int) down);
    }
}
