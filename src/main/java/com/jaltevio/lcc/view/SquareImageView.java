/*
 * An ImageView whose height is measured under the same constraint as its width.
 */
package com.jaltevio.lcc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形 ImageView：高度等于宽度
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice discards the parent's height constraint; in a cell measured
        // exactly 300 px wide, the view is also 300 px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
