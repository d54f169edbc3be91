/*
 * Bottom sheet of share, download, edit and delete actions plus a cancel button; each action
 * dismisses the sheet and passes a fixed label string to OnItemClick. The canEdit flag given to
 * the constructor hides edit and delete. The context must be an Activity, because the constructor
 * casts it.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

public class PopupMoreView extends BottomPopupView {

    private Activity context;

    private LinearLayout shareCL, downCL, editCL, deleteCL;

    private TextView cancelTV;

    private OnItemClick onItemClick;

    /**
     * Unboxed in onCreate, so it must not be null.
     */
    private Boolean canEdit;

    public PopupMoreView(Context context, Boolean canEdit) {
        super(context);
        this.context = (Activity) context;
        this.canEdit = canEdit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.shareCL = findViewById(R.id.share_cl);
        this.downCL = findViewById(R.id.xiazai_cl);
        this.editCL = findViewById(R.id.bianji_cl);
        this.deleteCL = findViewById(R.id.shanchu_cl);
        this.cancelTV = findViewById(R.id.cancel_tv);

        // The hidden rows still get listeners but cannot be tapped while gone.
        if(!canEdit) {
            this.editCL.setVisibility(View.GONE);
            this.deleteCL.setVisibility(View.GONE);
        }
        // The callback receives these exact label strings, one per action, and must be set before
        // any tap because it is called directly; cancel only dismisses.
        this.shareCL.setOnClickListener(view -> {
            dismiss();
            onItemClick.click("分享");
        });
        this.downCL.setOnClickListener(view -> {
            dismiss();
            onItemClick.click("下载");
        });
        this.editCL.setOnClickListener(view -> {
            dismiss();
            onItemClick.click("编辑");
        });
        this.deleteCL.setOnClickListener(view -> {
            dismiss();
            onItemClick.click("删除");
        });
        this.cancelTV.setOnClickListener(view -> dismiss());
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_more;
    }

    public interface OnItemClick {
        void click(String type);
    }
}
