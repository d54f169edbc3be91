/*
 * Subclasses CardView without adding behaviour: each constructor passes straight to the matching
 * CardView constructor, so all rounded-corner and shadow styling comes from CardView and its
 * attributes.
 */
package com.jaltevio.lcc.view.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

/**
 * 圈子推荐卡片的容器（圆角阴影卡片）
 */
public class CustomCardView extends CardView {

    public CustomCardView(@NonNull Context context) {
        super(context);
    }

    public CustomCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
