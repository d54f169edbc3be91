/*
 * A RecyclerView decoration that adds a fixed gap after each item of a linear list: below it for
 * LinearLayout.VERTICAL, to its right otherwise.
 */
package com.jaltevio.lcc.util;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space between the items of a linear list, none after the last one.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int space;

    public LinearItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last adapter position gets no gap, so the list ends flush; a view without a position
        // reports -1 and still gets the gap.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayout.VERTICAL) {
            outRect.bottom = space;
        } else {
            outRect.right = space;
        }
    }
}
