/*
 * Custom view that fills one circle, centred in a square of side size, with a radius set from
 * outside; each radius change triggers a redraw.
 */
package com.jaltevio.lcc.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;

public class CaptureAnimateView extends View {

    private Ponit mCurrentPoint = new Ponit();
    private int size;
    private Paint mPiant = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CaptureAnimateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CaptureAnimateView(Context context, int size) {
        this(context, null);
        // Only this constructor sets size; views inflated from XML keep 0, so their circle is
        // centred at the top-left corner.
        this.size = size;
    }

    public CaptureAnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPiant.setColor(ColorUtils.string2Int("#4dff9400"));
        mPiant.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != mCurrentPoint) {
            // Integer halving: a size of 101 centres the circle at (50, 50).
            canvas.drawCircle(size / 2, size / 2, mCurrentPoint.getRadius(), mPiant);
        }
    }

    public void setPointRadius(int radius) {
        // invalidate schedules onDraw, which repaints the circle with the new radius.
        mCurrentPoint.setRadius(radius);
        invalidate();
    }

    public int getPointRadius() {
        return 50;
    }
}
