/*
 * Makes an image view that the user can drag inside its parent and that acts as a button. On touch
 * down it records the finger's screen position and the parent's size, and on move it follows the
 * finger within the parent, keeping 60 dp clear at the bottom. On up it reports a click if the
 * finger barely moved, then slides to the nearer side edge and reports which side it chose. Events
 * go to this class's own OnClickListener interface.
 */
package com.jaltevio.lcc.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class DragFloatActionButton extends AppCompatImageView {

    /**
     * Raw screen coordinates are used because the view moves during the drag, so coordinates
     * relative to the view would shift under the finger.
     */
    private int lastX;//记录上一次的位置
    private int lastY;
    private ViewGroup parent;
    boolean isLeft = false;
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    //父布局的高度
    private int parentHeight;
    private int parentWidth;
    private OnClickListener onClickListener;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int moveX = (int) event.getRawX();
        int moveY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                ViewParent vp = getParent();
                lastX = moveX;
                downX = moveX;
                lastY = moveY;
                downY = moveY;
                if (vp != null) {
                    // Stops a scrolling parent from taking over the gesture mid-drag.
                    vp.requestDisallowInterceptTouchEvent(true);
                    parent = (ViewGroup) vp;
                    // Captured on each down press and used as the drag bounds until the next one.
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                int dx = moveX - lastX;
                int dy = moveY - lastY;
                float destX = getX() + dx;
                float destY = getY() + dy;
                // For example, with a parent width of 1080 and a view width of 150, destX is
                // clamped to 0..930.
                if (destX < 0) {
                    destX = 0;
                } else if (destX > parentWidth - getWidth()) {
                    destX = parentWidth - getWidth();
                }
//                  60dp 换算成 px
                double value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
//                  判断是否超过边界，如果超过就置边界值
                if (destY < 0) {
                    destY = 0;
                } else if (destY > parentHeight - getHeight() - value) {
                    destY = (float) (parentHeight - getHeight() - value);
                }
                setX(destX);
                setY(destY);
                lastX = moveX;
                lastY = moveY;
            }
            break;
            case MotionEvent.ACTION_UP: {
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
//                按下抬起之间差值不超过10的移动都当作点击事件处理
                if (Math.max(Math.abs(Math.abs(upX) - Math.abs(downX)), Math.abs(Math.abs(upY) - Math.abs(downY))) <= 10) {
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                }
                // Runs after clicks as well, so even a tap snaps the button to an edge.
                moveHide(moveX);
            }
            break;

            default:
                break;
        }
        return true;
    }

    /**
     * 执行贴边动画.
     *
     * @param destX 抬起时的X坐标
     */
    private void moveHide(int destX) {
        // Compares the finger's screen X with half the parent's width. Both branches animate for
        // 500 ms with deceleration: the right branch moves by the remaining offset to parentWidth
        // minus the view's width, and the left branch moves to 0.
        if (destX >= parentWidth / 2) {
            //设置右侧动画
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
            if (onClickListener != null) {
                onClickListener.onSideChange(false);
            }
        } else {
//            左侧动画
            ObjectAnimator moveLeft = ObjectAnimator.ofFloat(this, "x", getX(), 0f);
            moveLeft.setInterpolator(new DecelerateInterpolator());
            moveLeft.setDuration(500);
            moveLeft.start();
            if (onClickListener != null) {
                onClickListener.onSideChange(true);
            }
        }

    }

    /**
     * onSideChange receives true for the left edge and false for the right.
     */
    public interface OnClickListener {
        void onClick();

        void onSideChange(boolean isLeft);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
