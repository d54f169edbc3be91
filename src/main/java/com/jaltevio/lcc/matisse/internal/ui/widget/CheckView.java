/*
 * Draws a fixed-size round mark in onDraw from one of two states, chosen by mCountable: mChecked
 * in plain mode, mCheckedNum in countable mode. On each bind the adapter calls setCountable before
 * setChecked or setCheckedNum, and those two setters invalidate so the next draw uses the new
 * state. All sizes are in dp and are multiplied by the display density read once in the
 * constructor.
 */
package com.jaltevio.lcc.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round check mark of a picker cell: an empty ring when unchecked, a filled circle with a tick
 * (or, when countable, the item's place in the selection) when checked. Disabled it is drawn faded.
 */
public class CheckView extends View {

    /**
     * In countable mode this value means "not checked"; any other value is drawn as a number.
     */
    public static final int UNCHECKED = Integer.MIN_VALUE;

    /**
     * SIZE is the side of the square view, RADIUS the radius of the mark's circle, and STROKE the
     * width of the ring and of the tick.
     */
    private static final int SIZE = 48;       // dp
    private static final int RADIUS = 11;     // dp
    private static final int STROKE = 2;      // dp

    private boolean mCountable;
    private boolean mChecked;
    private int mCheckedNum = UNCHECKED;
    private final float mDensity;
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(STROKE * mDensity);
        mStrokePaint.setColor(Color.WHITE);
        mFillPaint.setColor(0xFF63CE73);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 12 is scaled by scaledDensity, so the number follows the user's font-size setting.
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and the view is always exactly SIZE dp square; for
        // example, 48 at density 2.0 gives 96 px.
        int size = MeasureSpec.makeMeasureSpec((int) (SIZE * mDensity), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    /**
     * Does not invalidate; callers set it before setChecked or setCheckedNum, which do.
     */
    public void setCountable(boolean countable) {
        mCountable = countable;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setCheckedNum(int checkedNum) {
        mCheckedNum = checkedNum;
        invalidate();
    }

    /**
     * Only fades the mark: the view stays clickable, so a disabled cell can still report taps.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so isEnabled() keeps returning its previous value.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = RADIUS * mDensity;
        // Only one state counts per mode: countable mode ignores mChecked, plain mode ignores
        // mCheckedNum.
        boolean checked = mCountable ? mCheckedNum != UNCHECKED : mChecked;
        if (!checked) {
            canvas.drawCircle(cx, cy, radius, mStrokePaint);
            return;
        }
        canvas.drawCircle(cx, cy, radius, mFillPaint);
        if (mCountable) {
            // Centres the text vertically. ascent is negative; for example, ascent −11 and descent
            // 3 give (3 − 11) / 2 = −4, so the baseline sits at cy + 4.
            float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mCheckedNum), cx, baseline, mTextPaint);
        } else {
            // The tick is drawn with the white stroke paint inside the filled circle. It runs from
            // the left middle down to just left of centre, then up to the right, with offsets that
            // scale with radius.
            Path tick = new Path();
            tick.moveTo(cx - radius / 2, cy);
            tick.lineTo(cx - radius / 8, cy + radius / 3);
            tick.lineTo(cx + radius / 2, cy - radius / 3);
            canvas.drawPath(tick, mStrokePaint);
        }
    }
}
