/*
 * Shows a bottom sheet from popup_del_person whose delll row forwards the tap to the caller's
 * OnItemClick and then dismisses.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.LinearLayout;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 删除人物的底部弹窗
 */
public class PopupDelPerpsonView extends BottomPopupView {

    private LinearLayout delll;

    public interface OnItemClick{
        void click();
    }

    private OnItemClick onItemClick;

    public PopupDelPerpsonView( Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        delll = findViewById(R.id.delll);

        // The listener is called without a null check, so setOnItemClick must be called before the
        // row can be tapped. The callback runs before dismiss starts.
        delll.setOnClickListener(v -> {
            onItemClick.click();
            dismiss();
        });




    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_del_person;
    }


}
