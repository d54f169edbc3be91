/*
 * Shows a bottom sheet with three option rows and a close icon; tapping a row dismisses the sheet
 * and then reports the row's id, "1", "2" or "3", to the listener set through setOnItemClick,
 * which must be set before any row is tapped.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.lxj.xpopup.core.BottomPopupView;

public class PopupPlusView extends BottomPopupView {
    private Activity context;
    private PopupMoreView.OnItemClick onItemClick;

    public PopupPlusView(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout  ll_1 = findViewById(R.id.ll_1);
        LinearLayout  ll_2 = findViewById(R.id.ll_2);
        LinearLayout  ll_3 = findViewById(R.id.ll_3);
        ImageView closeIv = findViewById(R.id.close_iv);
        // Dismiss runs before the callback, so the listener sees the sheet already closing.
        ll_1.setOnClickListener(v -> {
            dismiss();
            onItemClick.click("1");
        });
        ll_2.setOnClickListener(v -> {
            dismiss();
            onItemClick.click("2");
        });
        ll_3.setOnClickListener(v -> {
            dismiss();
            onItemClick.click("3");
        });
        closeIv.setOnClickListener(v -> {
            dismiss();
        });
        // The second option is hidden for every user type except TEACHER, so other users can only
        // report "1" or "3".
        if (UserTypeHelper.getInstance().getUserType() != UserTypeHelper.UserTypeEnum.TEACHER) {
            ll_2.setVisibility(View.GONE);
        }
    }

    public void setOnItemClick(PopupMoreView.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_plus;
    }
    public  interface OnItemClick {
        void click(String id);
    }
}
