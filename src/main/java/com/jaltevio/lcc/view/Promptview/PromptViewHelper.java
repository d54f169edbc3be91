/*
 * Wires an anchor view to a popup menu: addPrompt makes a long press show the manager's prebuilt
 * content in a PopupWindow, and makes a plain tap report ANCHOR_CLICK. setPromptViewManager must
 * run before the first long press, since showPrompt reads the manager's view and location. It also
 * links the manager back to this helper, so item taps reach onPromptItemClick, which dismisses the
 * popup and forwards the index to the listener. The PopupWindow is created lazily and reused for
 * every later show.
 */
package com.jaltevio.lcc.view.Promptview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 长按锚点 View 弹出菜单提示框（如 复制/删除），点菜单项回调 onItemClick(菜单下标)；
 * 单击锚点回调 onItemClick(999)，交给原来的点击处理。
 */
public class PromptViewHelper {
    private static final int ANCHOR_CLICK = 999;
    private final Activity activity;
    private PromptViewManager promptViewManager;
    private PopupWindow popupWindow;
    private OnItemClickListener onItemClickListener;

    public PromptViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPromptViewManager(PromptViewManager promptViewManager) {
        this.promptViewManager = promptViewManager;
        promptViewManager.helper = this;
        // Dropping the window forces the next showPrompt to wrap the new manager's view instead of
        // the old one.
        popupWindow = null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addPrompt(View view) {
        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // fire the click listener below.
        view.setOnLongClickListener(v -> {
            showPrompt(v);
            return true;
        });
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(ANCHOR_CLICK);
            }
        });
    }

    private void showPrompt(View anchor) {
        View content = promptViewManager.promptView;
        if (popupWindow == null) {
            // The popup is focusable, has a transparent background and accepts outside touches, so
            // a touch outside it or Back dismisses it.
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        // The location strategies read the content's width, so it is measured and laid out first.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        int[] base = new int[2];
        anchor.getLocationOnScreen(base);
        // The strategy receives the anchor's on-screen top-left corner, and the returned pair is
        // used as an absolute position in the decor view because NO_GRAVITY is passed.
        int[] xy = promptViewManager.location.calculateLocation.calculate(base, content, anchor);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, xy[0], xy[1]);
    }

    private void onPromptItemClick(int position) {
        popupWindow.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 提示框的内容：inflateView 生成 View，bindData 放入菜单项，点击菜单项时调 onItemClick(下标)
     */
    public static abstract class PromptViewManager {
        protected final Activity activity;
        private final Location location;
        private final View promptView;
        private PromptViewHelper helper;

        public PromptViewManager(Activity activity, String[] dataArray, Location location) {
            this.activity = activity;
            this.location = location;
            promptView = inflateView();
            bindData(promptView, dataArray);
        }

        public abstract View inflateView();

        public abstract void bindData(View view, String[] dataArray);

        protected void onItemClick(int position) {
            if (helper != null) {
                helper.onPromptItemClick(position);
            }
        }
    }
}
