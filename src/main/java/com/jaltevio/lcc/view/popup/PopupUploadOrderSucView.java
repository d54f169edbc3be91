/*
 * Shows a centered success notice whose text comes from setData, with every ◆ character drawn at
 * 60% of the normal size. Its one button dismisses the popup and then notifies the optional
 * OnClick callback. onCreate reads the stored text, so setData needs to run before the popup is
 * created.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupUploadOrderSucView extends CenterPopupView {
    private TextView btn_success,tipsTV;
    private OnClick onClick;
    private Context context;
    private String tips;

    public PopupUploadOrderSucView(@NonNull Context context) {
        super(context);
        this.context=(Activity)context;
    }

    public void setData(String tips){
        // Null is stored as an empty string, so the contains check in onCreate always has a value
        // to test.
        this.tips = tips==null?"":tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tipsTV = findViewById(R.id.tipsTV);
        if (tips.contains("◆")){
            // shrink every ◆ marker in the tips text
            SpannableString ss = new SpannableString(tips);
            // The first marker is styled before the loop, and each pass searches from one past the
            // last hit. For "◆a◆b" the spans cover 0–1 and 2–3, and the loop ends when indexOf
            // returns -1.
            int index = tips.indexOf("◆");
            ss.setSpan(new RelativeSizeSpan(0.6f),index,index+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            while (index!=-1){
                index = tips.indexOf("◆",index+1);
                if (index!=-1){
                    ss.setSpan(new RelativeSizeSpan(0.6f),index,index+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tipsTV.setText(ss);
        }else {
            tipsTV.setText(tips);
        }
        btn_success=findViewById(R.id.btn_success);
        btn_success.setOnClickListener(view->{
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
        return R.layout.popup_order_success;
    }

    public interface OnClick{
        void update();
    }
}
