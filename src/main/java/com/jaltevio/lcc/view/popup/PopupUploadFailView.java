/*
 * Shows a centered failure notice with one button that first dismisses the popup and then calls
 * the OnClick callback with no arguments, if one is set.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupUploadFailView extends CenterPopupView {
    private TextView btn_fail;
    private OnClick onClick;
    private Context context;

    public PopupUploadFailView(@NonNull Context context) {
        super(context);
        // The context must be an Activity, because any other Context makes this cast throw.
        this.context=(Activity)context;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        btn_fail=findViewById(R.id.btn_fail);
        btn_fail.setOnClickListener(view->{
            // The dismiss call comes before the callback, so the callback runs while the popup is
            // already closing.
            dismiss();
            if(onClick!=null){
                onClick.update();
            }
        });
    }
    public void setOnClick(OnClick onClick){
        this.onClick=onClick;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_order_fail;
    }
    public interface OnClick{
        void update();
    }
}
