/*
 * Bottom sheet with three invite rows. Each row reports an int code to an optional listener and
 * then closes the sheet: 0 for the normal-role row, 1 for the manage-role row and 2 for the QR
 * code row. Unlike CircleInviteBottomView, every row stays visible and the codes are ints.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

public class NewInvitePopView extends BottomPopupView {
    /**
     * Read at click time by each row handler, so it may be set before or after the popup is shown.
     * If it is null, a tap only dismisses.
     */
    private OnItemClick onItemClick;

    public NewInvitePopView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout llNormalRole = findViewById(R.id.ll_normal_role);
        llNormalRole.setOnClickListener(view -> {
            if (onItemClick != null) {
                onItemClick.click(0);
            }
            dismiss();
        });
        LinearLayout llManageRole = findViewById(R.id.ll_manage_role);
        llManageRole.setOnClickListener(view -> {
            if (onItemClick != null) {
                onItemClick.click(1);
            }
            dismiss();
        });
        LinearLayout llCode = findViewById(R.id.ll_dimensional_code);
        llCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // QR code is 2 here, while CircleInviteBottomView uses "3" for the same row.
                    onItemClick.click(2);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    @Override
    protected int getPopupWidth() {
        return super.getPopupWidth();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_invite_new;
    }

    public interface OnItemClick {
        //0 普通 1 管理 2 二维码
        void click(int type);
    }
}
