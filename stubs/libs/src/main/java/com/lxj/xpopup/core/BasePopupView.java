// Stand-in for XPopup 2.x: a popup that inflates its layout into itself and sits on top of the activity's decor view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private View contentView;
    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** The stand-in shows and hides without animation. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    public View getPopupContentView() {
        return contentView;
    }

    public boolean isDismiss() {
        return !showing;
    }

    int contentGravity() {
        return Gravity.CENTER;
    }

    /** Called once after the layout is inflated, before onCreate(). */
    void initPopupContent() {
    }

    /** Called on every show, once the popup is in the decor view. */
    void placeContent() {
    }

    /**
     * Everything runs before show() returns here, onCreate and onShow included; XPopup posts the
     * work and calls onShow only after the show animation ends.
     */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null) {
            return this;
        }
        if (!created) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            params.gravity = contentGravity();
            if (getPopupWidth() > 0) {
                params.width = getPopupWidth();
            }
            if (getPopupHeight() > 0) {
                params.height = getPopupHeight();
            }
            addView(contentView, params);
            created = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        placeContent();
        // Back presses reach the popup as key events while it holds the focus.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean consumed = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
                if (!consumed && popupInfo.isDismissOnBackPressed) {
                    dismiss();
                }
            }
            return true;
        });
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    /**
     * The popup leaves the decor view at once and onDismiss runs synchronously, whereas XPopup
     * removes it only after the dismiss animation.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            // A destroyed popup builds its content afresh if it is shown again.
            removeAllViews();
            contentView = null;
            created = false;
        }
    }

    private void openSoftInput() {
        EditText editText = findEditText(contentView);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The content is held to getMaxWidth()/getMaxHeight() when those are set. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView == null) {
            return;
        }
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        boolean tooWide = maxWidth > 0 && width > maxWidth;
        boolean tooHigh = maxHeight > 0 && height > maxHeight;
        if (tooWide || tooHigh) {
            contentView.measure(MeasureSpec.makeMeasureSpec(tooWide ? maxWidth : width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tooHigh ? maxHeight : height, MeasureSpec.EXACTLY));
        }
    }

    /** A tap outside the content dismisses when the option allows; touches never pass through. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any release outside the content dismisses, even at the end of a drag; XPopup dismisses
        // only on a short tap with little movement.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            Rect rect = new Rect();
            if (contentView != null) {
                contentView.getHitRect(rect);
            }
            if (contentView == null || !rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }
}
