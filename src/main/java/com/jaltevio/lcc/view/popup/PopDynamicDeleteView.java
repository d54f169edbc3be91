/*
 * Shows a bottom sheet with cancel and confirm buttons for a delete action. Each button first
 * closes the sheet and then calls the matching method of the listener from setOnItemClick, so that
 * listener has to be set before the user can tap.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

public class PopDynamicDeleteView extends BottomPopupView {

    private TextView tvDeleteCancel;
    private TextView tvDeleteConfirm;
    /**
     * Receives the user's choice and is read only inside the two click handlers.
     */
    private OnItemClick onItemClick;

    public PopDynamicDeleteView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvDeleteCancel = findViewById(R.id.tv_delete_cancel);
        tvDeleteConfirm = findViewById(R.id.tv_delete_confirm);
        tvDeleteCancel.setOnClickListener(view -> {
            dismiss();
            onItemClick.onCancelClick();
        });

        tvDeleteConfirm.setOnClickListener(view -> {
            dismiss();
            onItemClick.onConfirmClick();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_dynamic_delete;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{
        // 取消
        void onCancelClick();

        // 确认
        void onConfirmClick();
    }
}
