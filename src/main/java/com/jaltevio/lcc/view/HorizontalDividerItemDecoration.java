/*
 * Draws a solid bar of fixed pixel height below each item of a vertical list except the last.
 * getItemOffsets reserves that space under each item and onDraw paints into it, so both must skip
 * the same positions. The Builder collects the colour and a dimension resource before build.
 */
package com.jaltevio.lcc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的横向分割线：每个条目下方画一条 size 高的色条，最后一项之后不画
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The last item has no reserved space, so nothing is drawn under it.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin and follows translationY, so the bar moves
            // with items during animations.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            // Spans the list's width inside its horizontal padding.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0, a fully transparent colour, unless color() is called.
         */
        private int color;
        private int size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            // getDimensionPixelSize rounds to whole pixels, giving at least 1 px for a non-zero
            // size.
            this.size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
