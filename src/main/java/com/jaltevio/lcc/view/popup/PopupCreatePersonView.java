/*
 * Shows the same centered notice as the success popup but inflates popup_choose_create. Tapping
 * tvKnow dismisses it, and nothing is reported back to the caller.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 创建人物提示弹窗
 */
public class PopupCreatePersonView extends CenterPopupView {

    private TextView tvKnow;

    public PopupCreatePersonView( Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvKnow = findViewById(R.id.tvKnow);

        tvKnow.setOnClickListener(v -> {

            dismiss();
        });


    }


    @Override
    protected int getMaxWidth() {
        // Multiplies before dividing so integer division truncates only once, e.g. 1440 * 8 / 10 =
        // 1152 pixels.
        return  ScreenUtils.getScreenWidth()*8/10;
    }

    @Override
    protected int getPopupWidth() {
        return super.getPopupWidth();
    }

    @Override
    protected int getPopupHeight() {

        return super.getPopupHeight();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_choose_create;
    }
}
