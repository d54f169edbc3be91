/*
 * Bottom sheet with three invite rows. Each row reports a string code to an optional listener and
 * then closes the sheet: "0" for the normal-role row, "1" for the manage-role row and "3" for the
 * QR code row. The manage-role row is shown only when isManager is true. That flag is read once in
 * onCreate, so setIsManager must be called before the popup is built.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

public class CircleInviteBottomView extends BottomPopupView {
    /**
     * A Boolean object, so it must stay non-null. Java unboxing in onCreate would throw on null.
     */
    public Boolean isManager = false;
    public Boolean onlyTeacher = false;

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public void setOnlyTeacher(Boolean onlyTeacher) {
        this.onlyTeacher = onlyTeacher;
    }

    public CircleInviteBottomView(@NonNull Context context) {
        super(context);
    }

    /**
     * Optional. Each row checks it for null when clicked, so it may be set any time before a tap.
     */
    private PopupInviteView.OnItemClick onItemClick;

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout llNormalRole = findViewById(R.id.ll_normal_role);
        llNormalRole.setOnClickListener(view -> {
            if (onItemClick != null) {
                onItemClick.click("0");
            }
            dismiss();
        });
        LinearLayout llManageRole = findViewById(R.id.ll_manage_role);
        llManageRole.setOnClickListener(view -> {
            if (onItemClick != null) {
                onItemClick.click("1");
            }
            dismiss();
        });
        LinearLayout llCode = findViewById(R.id.ll_dimensional_code);
        llCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.click("3");
                }
                dismiss();
            }
        });
        // Only the visibility of the manage row depends on this flag. Its click handler is wired
        // either way.
        if (isManager) {
            llManageRole.setVisibility(VISIBLE);
        } else {
            llManageRole.setVisibility(GONE);
        }
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    @Override
    protected int getPopupWidth() {
        return super.getPopupWidth();
    }

    public void setOnItemClick(PopupInviteView.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_invite;
    }

    public interface OnItemClick {
        //0 普通 1 管理 3 二维码
        void click(String type);
    }
}
