/*
 * Centered confirmation dialog whose hint, title, button labels and cancel text color are set
 * through setters before creation and applied once in onCreate. Both buttons dismiss the dialog
 * and call the single clickConfirm callback, unless the tapped button's text is 取消. With the
 * default labels, only the confirm button reports back.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupConfirmView extends CenterPopupView {

    private TextView tvHint;
    private String hint = "";
    private String title = "";
    /**
     * Defaults used until the setters replace them; cancelColor must be a string Color.parseColor
     * accepts, or onCreate throws IllegalArgumentException.
     */
    private String confirmStr = "确定", cancelStr = "取消", cancelColor = "#FF7E00";
    private OnClick onClick;
    private TextView tvConfirm, tvCancel;
    private TextView tvTitle;


    public PopupConfirmView(Context context) {
        super(context);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmStr(String confirmStr) {
        this.confirmStr = confirmStr;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.title_tv);
        tvHint = findViewById(R.id.tvHint);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvCancel = findViewById(R.id.tvCancel);

        tvHint.setText(hint);
        // An empty title keeps whatever text the layout gives title_tv.
        if (!StringUtil.isEmpty(title))
            tvTitle.setText(title);
        tvConfirm.setText(confirmStr);
        tvCancel.setText(cancelStr);
        tvCancel.setTextColor(Color.parseColor(cancelColor));

        tvCancel.setOnClickListener(view -> {
            // With no callback set, taps neither dismiss the dialog nor report.
            if (onClick != null) {
                dismiss();
                // The callback is skipped only by label, so a cancel button relabelled through
                // setCancelStr reports a confirm just like the other button.
                if (!tvCancel.getText().equals("取消"))
                    onClick.clickConfirm();
            }
        });

        tvConfirm.setOnClickListener(view -> {
            if (onClick != null) {
                dismiss();
                if (!tvConfirm.getText().equals("取消"))
                    onClick.clickConfirm();
            }
        });

    }

    public interface OnClick {
        /**
         * Called for whichever button was tapped, as long as its label is not 取消.
         */
        void clickConfirm();
    }

    @Override
    protected int getMaxWidth() {
        // Width limit of seven tenths of the screen, so a 1080 px wide screen gives 756 px.
        return ScreenUtils.getScreenWidth() * 7 / 10;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    @Override
    protected int getPopupWidth() {
        return super.getPopupWidth();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm;
    }
}
