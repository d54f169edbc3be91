/*
 * A ViewGroup that wraps children into rows and can fold to a maximum number of rows, reporting
 * through LiveData whether children lie past the fold. onMeasure and onLayout walk the children
 * with the same wrapping rule, so they must agree on which row each child lands in. onMeasure
 * counts every row but sizes only those within maxLine, and onLayout collapses the children past
 * it. setMaxLine changes the limit and asks for a new layout; Integer.MAX_VALUE expands fully
 * while foldLine keeps the previous limit.
 */
package com.jaltevio.lcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行，最多显示 maxLine 行。
 */
public class FlowLayout extends ViewGroup {
    /**
     * Integer.MAX_VALUE means no row limit.
     */
    private int maxLine = Integer.MAX_VALUE;
    // The last limit other than "no limit": the fold that an expand/collapse toggle returns to.
    private int foldLine = Integer.MAX_VALUE;
    /**
     * 子 View 需要的行数是否超过折叠行数（即有标签被折叠，或展开后还能再折叠）
     */
    public MutableLiveData<Boolean> isExceedingMaxLimitLD = new MutableLiveData<>();
    /**
     * The last value posted, null until the first measure, so the LiveData gets a value only when
     * it changes.
     */
    private Boolean lastExceeding;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        // Expanding keeps the fold, e.g. setMaxLine(2) then setMaxLine(Integer.MAX_VALUE) leaves
        // maxLine unlimited and foldLine at 2, so the flag stays true and the fold can be
        // restored.
        if (maxLine != Integer.MAX_VALUE) {
            foldLine = maxLine;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps: every child goes on one row.
        int lineLimit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the whole width spec with nothing used, so a child
            // wider than the row still fits on a row of its own.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child starts a new row when it is the first or would pass the row width, and the
            // closing row's height is added only within maxLine, e.g. limit 100 and widths 40, 40,
            // 40 give rows of 80 and 40.
            if (lines == 0 || lineWidth + childWidth > lineLimit) {
                if (lines > 0 && lines <= maxLine) {
                    height += lineHeight;
                }
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // Only rows that will show count toward the width, so hidden rows cannot widen the
            // layout.
            if (lines <= maxLine) {
                maxWidth = Math.max(maxWidth, lineWidth);
            }
        }
        // Closes the last row, which the loop never closes itself.
        if (lines > 0 && lines <= maxLine) {
            height += lineHeight;
        }
        // Posted, not set, so observers do not change views in the middle of this measure pass.
        boolean exceeding = lines > foldLine;
        // Compares with foldLine, not maxLine, so expanding does not flip the flag, e.g. foldLine
        // 2 and five rows give true whether maxLine is 2 or unlimited.
        if (lastExceeding == null || lastExceeding != exceeding) {
            lastExceeding = exceeding;
            isExceedingMaxLimitLD.postValue(exceeding);
        }
        // resolveSize honours an exact or at-most spec from the parent, so the reported size can
        // be smaller than the rows need.
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width; with the same width and children as in onMeasure, the row
        // breaks come out the same.
        int lineLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrapping test as onMeasure, with x taken from the left padding.
            if (lines == 0 || x - getPaddingLeft() + childWidth > lineLimit) {
                if (lines > 0) {
                    y += lineHeight;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            // Once past the fold every later child is past it too, since lines only grows.
            if (lines > maxLine) {
                // Folded away: laid out empty so it does not show.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * The casts in onMeasure and onLayout rely on MarginLayoutParams; a child added with other
     * params fails this check and is given converted ones through generateLayoutParams(p).
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
