/*
 * Shows a centred menu of invite options and reports the chosen one to OnItemClick as a string
 * code, dismissing the popup after any choice. isManager and onlyTeacher must be set before the
 * popup is created, because onCreate reads them once to decide which entries appear and how the
 * manager entry is labelled.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupInviteView extends CenterPopupView {

    private OnItemClick onItemClick;

    /**
     * Read in onCreate to show or hide the manager entry; it is unboxed there, so it needs a
     * non-null value.
     */
    public Boolean isManager = false;

    /**
     * When true, the normal entry is hidden and the manager entry is relabelled as the teacher
     * invite, but that entry still appears only if isManager is also true.
     */
    public Boolean onlyTeacher = false;

    public PopupInviteView(Context context) {
        super(context);
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public void setOnlyTeacher(Boolean onlyTeacher) {
        this.onlyTeacher = onlyTeacher;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout inviteNormal = (LinearLayout) findViewById(R.id.invite_normal);
        inviteNormal.setOnClickListener(view -> {
            // Codes sent are "0" for the normal entry, "1" for the manager entry and "3" for the
            // attention entry; the popup closes whether or not a callback is set.
            if(this.onItemClick != null) {
                this.onItemClick.click("0");
            }
            dismiss();

        });

        LinearLayout inviteManager = (LinearLayout) findViewById(R.id.invite_manager);
        inviteManager.setOnClickListener(view -> {
            if(this.onItemClick != null) {
                this.onItemClick.click("1");
            }
            dismiss();
        });

        LinearLayout inviteAttention = (LinearLayout) findViewById(R.id.invite_attention);
        inviteAttention.setOnClickListener(view -> {
            if(this.onItemClick != null) {
                this.onItemClick.click("3");
            }
            dismiss();
        });

        if(isManager) {
            inviteManager.setVisibility(View.VISIBLE);
        }else {
            inviteManager.setVisibility(View.GONE);
        }

        if(onlyTeacher) {
            inviteNormal.setVisibility(View.GONE);
            TextView tv_manager = (TextView) findViewById(R.id.tv_manager);
            tv_manager.setText("邀请老师");

        }
    }

    @Override
    protected int getMaxWidth() {
        // Caps the width at 90% of the screen, e.g. 1080 * 9 / 10 = 972 px.
        return ScreenUtils.getScreenWidth()*9/10;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    @Override
    protected int getPopupWidth() {
        return super.getPopupWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_invite;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(String inviteType);
    }
}
