/*
 * Custom view that draws a row of page markers: circles, thin rectangles, or small dots with one
 * wider rounded bar for the selected page. init reads sizes and colours, with XML attributes
 * overriding the dp defaults. onMeasure sizes the view from count and shape, and onDraw paints one
 * marker per page with selection highlighted. count and selection come from XML, from
 * attachToViewPager, or from onDataSetChanged. checkCountAndPosition clamps these values and hides
 * the view when there are fewer than two pages.
 */
package com.jaltevio.lcc.view.banner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.util.ScreenUtils;

@SuppressWarnings("SuspiciousNameCombination")
public class BannerPagerIndicator extends View implements ViewPager.OnPageChangeListener, BannerPagerObserver {
    private static final String TAG = "HappyPagerIndicator";
    /**
     * Set only by the ViewPager overload of attachToViewPager; while it is null, onPageSelected
     * only redraws and onDataSetChanged trusts its argument.
     */
    private ViewPager viewPager;
    //for circle
    private float[] positions;

    private Paint paint, selectionPaint;
    private boolean isVertical = false;
    //size
    private int radius, spacing, rectModeItemWidth, rectModeItemHeight,
            mixModeSelectedItemWidth, mixModeSelectedItemHeight,
            mixModeNormalRadius;
    private int width, height;
    private int count, selection;
    private ColorStateList normalColor, selectionColor;
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECTANGLE = 1;
    //多模式的
    public static final int SHAPE_MIX = 2;
    private int mShape = SHAPE_CIRCLE;

    private RectF rectF;

    public BannerPagerIndicator(Context context) {
        super(context);
        init(null);
    }

    public BannerPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BannerPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BannerPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        isVertical = false;
        radius = ScreenUtils.dip2px(getContext(), 3.5f);
        spacing = ScreenUtils.dip2px(getContext(), 6f);
        rectModeItemWidth = ScreenUtils.dip2px(getContext(), 10f);
        rectModeItemHeight = ScreenUtils.dip2px(getContext(), 1f);
        mixModeSelectedItemWidth = ScreenUtils.dip2px(getContext(), 12f);
        mixModeSelectedItemHeight = ScreenUtils.dip2px(getContext(), 4);
        mixModeNormalRadius = ScreenUtils.dip2px(getContext(), 2);

        radius = ScreenUtils.dip2px(getContext(), 3.5f);
        count = 0;
        selection = 0;

        // Without attributes, as when the view is built in code, the defaults stay and both colour
        // lists remain null, so the paints fall back to colour resources.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BannerPagerIndicator);
            count = a.getInt(1, count);
            selection = a.getInt(10, selection);
            isVertical = a.getBoolean(2, false);

            radius = a.getDimensionPixelSize(0, radius);
            spacing = a.getDimensionPixelSize(12, spacing);
            selectionColor = a.getColorStateList(9);
            normalColor = a.getColorStateList(6);
            mShape = a.getInt(11, SHAPE_CIRCLE);
            rectModeItemWidth = a.getDimensionPixelSize(8, rectModeItemWidth);
            rectModeItemHeight = a.getDimensionPixelSize(7, rectModeItemHeight);
            //mix
            mixModeSelectedItemWidth = a.getDimensionPixelSize(5, mixModeSelectedItemWidth);
            mixModeSelectedItemHeight = a.getDimensionPixelSize(4, mixModeSelectedItemHeight);
            mixModeNormalRadius = a.getDimensionPixelSize(3, mixModeNormalRadius);
            a.recycle();
        }
        checkCountAndPosition();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(normalColor == null ? getResources().getColor(R.color.indicator_normal) : normalColor.getDefaultColor());

        selectionPaint = new Paint();
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setAntiAlias(true);

        selectionPaint.setColor(selectionColor == null ? getResources().getColor(R.color.indicator_selected) : selectionColor.getDefaultColor());

        rectF = new RectF();
    }

    /**
     * Negative counts become 0, and when there are pages, selection is pinned into 0..count-1; for
     * example, count 3 with selection 5 gives 2. With count 0, selection is left as it is. The
     * view is GONE for 0 or 1 pages.
     */
    private void checkCountAndPosition() {
        if (count < 0) count = 0;

        if (count > 0) {
            if (selection < 0) selection = 0;
            if (selection >= count) selection = count - 1;
        }

        this.setVisibility(count <= 1 ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is at least the size the parent supplies, but only circle mode centres its
        // markers vertically; the other shapes draw from the top.
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        switch (mShape) {
            case SHAPE_CIRCLE:
                // For example, radius 7, spacing 12 and count 3 give 42 + 24 = 66 px of width.
                width = 2 * radius * count + (count - 1) * spacing;
                height = Math.max(parentHeight, 2 * radius);
                setMeasuredDimension(width, height);

                initPositions();
                break;
            case SHAPE_MIX:
                // count − 1 small dots plus one selected bar, with count − 1 gaps between them.
                width = mixModeNormalRadius * 2 * (count - 1) + mixModeSelectedItemWidth + (count - 1) * spacing;
                height = Math.max(parentHeight, mixModeSelectedItemHeight);
                setMeasuredDimension(width, height);
                break;
            case SHAPE_RECTANGLE:
                width = rectModeItemWidth * count + (count - 1) * spacing;
                height = Math.max(parentHeight, rectModeItemHeight);
                setMeasuredDimension(width, height);
                break;
        }
    }

    private void initPositions() {
        // Returns early before the first measure, leaving positions unset so that onDraw retries.
        if (width <= 0) return;
        positions = new float[count];
        // Centres are laid out symmetrically around width / 2 with a step of 2·radius + spacing.
        // With width 66, radius 7, spacing 12 and count 3, index 1 sits at 33 and the others at 7
        // and 59, so the outer edges touch 0 and 66.
        float firstPointX = width * 0.5f;
        int centerIndex = count / 2;

        float halfSize = radius;

        // With an even count the middle index lies right of centre, so the start shifts by half a
        // step; count 2 with width 40 gives centres 7 and 33.
        if (count % 2 == 0) {
            firstPointX += halfSize + spacing / 2;
        }

        for (int i = 0; i < positions.length; i++) {
            positions[i] = firstPointX + (i - centerIndex) * (2 * halfSize + spacing);
        }
    }

    /**
     * The value is neither clamped nor reduced modulo count, and postInvalidate allows calls from
     * off the UI thread.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        postInvalidate();
    }


    /**
     * Copies the current item and page count from the adapter and registers as an observer when
     * the adapter supports it. It listens for page changes even when there is no adapter.
     */
    public void attachToViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();

        if (adapter != null) {
            selection = viewPager.getCurrentItem();
            count = adapter.getCount();

            checkCountAndPosition();

            // 0 is SHAPE_CIRCLE; before the first measure, width is 0, so positions are built
            // later in onDraw.
            if (mShape == 0) {
                initPositions();
            }

            if (adapter instanceof BannerPagerObservable) {
                ((BannerPagerObservable) adapter).addObserver(this);
            }
        }

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Reads the adapter state once but neither stores the pager nor registers a page callback, so
     * selection then changes only through setSelection or clamping.
     */
    public void attachToViewPager(ViewPager2 viewPager2) {

        RecyclerView.Adapter adapter = viewPager2.getAdapter();

        if (adapter != null) {
            selection = viewPager2.getCurrentItem();
            count = adapter.getItemCount();
            checkCountAndPosition();

            if (mShape == 0) {
                initPositions();
            }

            if (adapter instanceof BannerPagerObservable) {
                ((BannerPagerObservable) adapter).addObserver(this);
            }
        }
    }


    /**
     * Sets the selected paint colour directly; selectionColor is cleared so the XML colour list no
     * longer applies.
     */
    public void setSelection(int selection, int color) {
        this.selection = selection;
        selectionColor = null;
        selectionPaint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mShape) {
            case SHAPE_CIRCLE:
                // Builds positions lazily if they are still missing, and skips drawing while the
                // width or count is 0.
                if (positions == null || positions.length == 0) initPositions();
                if (positions == null || positions.length == 0) break;

                // height / 2 is integer division done before widening to float, so odd heights
                // round down.
                float ceil = height / 2;

                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(positions[i], ceil, radius, i == selection ? selectionPaint : paint);
                }
                break;
            case SHAPE_RECTANGLE:
                for (int i = 0; i < count; i++) {
                    // Item i spans from i·(width + spacing) to that value plus the width, drawn
                    // from the top edge.
                    int left = i * rectModeItemWidth + i * spacing;
                    int right = rectModeItemWidth * (i + 1) + spacing * i;
                    canvas.drawRect(left, 0, right, rectModeItemHeight, i == selection ? selectionPaint : paint);
                }
                break;
            case SHAPE_MIX://混合模式
                for (int i = 0; i < count; i++) {
                    // The selected bar starts after selection dots and gaps; with radius 4,
                    // spacing 12, bar width 24 and selection 1, the bar spans 20..44.
                    int originX = (mixModeNormalRadius * 2 + spacing) * selection;

                    if (selection == i) {
                        rectF.set(originX, 0, originX + mixModeSelectedItemWidth, mixModeSelectedItemHeight);
                        canvas.drawRoundRect(rectF, mixModeNormalRadius, mixModeNormalRadius, selectionPaint);
                    } else {
                        int y = mixModeSelectedItemHeight / 2;

                        int x;
                        // Dots after the bar shift by the bar width in place of one dot; with the
                        // numbers above, dot 2 is centred at 60, 12 px past the bar.
                        if (selection < i) {
                            x = i * spacing + (i - 1) * mixModeNormalRadius * 2 + mixModeSelectedItemWidth;
                        } else {
                            x = i * spacing + i * mixModeNormalRadius * 2;
                        }
                        x += mixModeNormalRadius;

                        canvas.drawCircle(x, y, mixModeNormalRadius, paint);
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the pager's current item rather than the argument, taken modulo count so adapters
        // with oversized counts map back onto the markers.
        if (viewPager != null && viewPager.getAdapter() != null) {
            selection = count > 0 ? viewPager.getCurrentItem() % count : 0;
        }
        postInvalidate();
    }

    @Override
    public void onDataSetChanged(int count) {
        if (viewPager != null) {
            PagerAdapter adapter;
            if (viewPager != null && (adapter = viewPager.getAdapter()) != null) {
                this.count = adapter.getCount();
                this.selection = this.count > 0 ? viewPager.getCurrentItem() % this.count : 0;
                checkCountAndPosition();
            }
        } else {
            this.count = count;
            checkCountAndPosition();
        }
        requestLayout();
    }

    /**
     * 强制刷新UI
     */
    public void forceUpdate() {
        requestLayout();
    }
}
