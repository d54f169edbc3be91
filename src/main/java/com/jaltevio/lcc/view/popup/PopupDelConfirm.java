/*
 * Shows a centered confirmation with a configurable title, hint, button labels and cancel-button
 * colour, then reports a confirm through a listener. The setters only store fields that onCreate
 * copies into the views once, so they must be called before the popup is shown; later changes are
 * not displayed. Both buttons dismiss the popup, then decide from their displayed label whether
 * the tap counts as a confirm.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 弹框  删除
 *
 */
public class PopupDelConfirm extends CenterPopupView {

    public interface OnClick{
        void clickConfirm();
    }

    /**
     * Typed with PopupConfirmView's callback interface, so setOnClick takes that type rather than
     * the nested OnClick.
     */
    private PopupConfirmView.OnClick onClick;

    private TextView tvTitle,tvHint,tvConfirm,tvCancel;

    private String hint = "";

    private String title = "";

    private String confirmStr = "删除";

    private String cancelStr  = "取消";
    private String cancelColor = "#FF5050";




    public PopupDelConfirm(Context context) {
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
        // An empty hint or title leaves whatever text the layout already holds.
        if (!StringUtil.isEmpty(hint)){
            tvHint.setText(hint);
        }
        if (!StringUtil.isEmpty(title)){
            tvTitle.setText(title);
        }
        tvConfirm.setText(confirmStr);
        tvCancel.setText(cancelStr);
        // Color.parseColor throws IllegalArgumentException if the string given to setCancelColor
        // is not a valid colour.
        tvCancel.setTextColor(Color.parseColor(cancelColor));

        // 按钮文字不是"取消"时，点击视为确认
        tvCancel.setOnClickListener(v -> {
            // With no listener set, a tap neither dismisses nor confirms.
            if (onClick!= null){
                dismiss();
                // With the defaults, the cancel button reads "取消" and only closes, while the
                // confirm button reads "删除" and calls clickConfirm.
                if (!tvCancel.getText().equals("取消")){
                    onClick.clickConfirm();
                }
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (onClick!= null){
                dismiss();
                // The same label test applies here, so setConfirmStr("取消") makes this button a
                // plain close.
                if (!tvConfirm.getText().equals("取消")){
                    onClick.clickConfirm();
                }
            }
        });

    }


    @Override
    protected int getMaxWidth() {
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
    public void setOnClick(PopupConfirmView.OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_del_confirm;
    }


}
