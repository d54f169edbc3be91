/*
 * Shows a centered notice built from popup_choose_create_success whose only wired control, tvKnow,
 * closes it. The library calls onCreate after inflating that layout, so the view lookup happens
 * there.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 人物创建成功提示弹窗
 */
public class PopupCreatePersonSuccessView extends CenterPopupView {

    private TextView tvKnow;

    public PopupCreatePersonSuccessView( Context context) {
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
        // Caps the width at 80% of the screen width in integer pixels, e.g. 1080 * 8 / 10 = 864.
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
        return R.layout.popup_choose_create_success;
    }
}
