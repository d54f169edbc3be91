/*
 * Shows a bottom sheet with two share targets and reports the tapped one as an int, 0 for the
 * friend row and 1 for the circle row, to the listener set through setOnItemClick before the sheet
 * is shown.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.LinearLayout;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

public class PopupShare extends BottomPopupView {
    private LinearLayout friendll,circlell;
    private OnItemClick onItemClick;
    public PopupShare(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        friendll = findViewById(R.id.friendll);
        circlell = findViewById(R.id.circlell);
        friendll.setOnClickListener(v -> {
            // The listener runs before dismiss is called.
            onItemClick.click(0);
            dismiss();
        });
        circlell.setOnClickListener(v -> {
            onItemClick.click(1);
            dismiss();
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share;
    }
    public  interface OnItemClick {
        void click(int id);
    }
}
