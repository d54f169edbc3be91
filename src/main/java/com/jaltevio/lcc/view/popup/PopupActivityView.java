/*
 * Displays a centered image popup built from a Guide object and routes a tap on the image to
 * another screen. The image URL, the step code and the page code all come from the Guide given to
 * the constructor. Glide loads the picture when the popup is created. Tapping the image starts at
 * most one activity and then closes the popup, while the close icon only closes it.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.order.OrderActivity;
import com.jaltevio.lcc.activity.product_details.ProductDetailsActivity;
import com.jaltevio.lcc.activity.product_list.ProductListActivity;
import com.jaltevio.lcc.activity.scan.Guide;
import com.jaltevio.lcc.util.APPUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupActivityView extends CenterPopupView {

    private Context context;
    private Guide guide;

    private ImageView activityIV;
    private ImageView  closeIV;
    public PopupActivityView(Context context, Guide guide) {
        super(context);
        this.context = context;
        this.guide = guide;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        activityIV = findViewById(R.id.activityIV);
        closeIV = findViewById(R.id.closeActivity);

        Glide.with(context).load(guide.getArgs().getImageUrl()).into(activityIV);

        activityIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes are compared as strings. With nextStep "0", jumpPage "0" opens
                // OrderActivity, "1" opens ProductListActivity, and "2" opens
                // ProductDetailsActivity with the guide's spuId as the "spuId" extra; other codes
                // start nothing.
                if(guide.getNextStep().equals("0")){
                    if(guide.getJumpPage().equals("0")) {
                        APPUtil.startAcivity(new Intent(getContext(), OrderActivity.class));
                    }else if(guide.getJumpPage().equals("1")){
                        APPUtil.startAcivity(new Intent(getContext(), ProductListActivity.class));
                    }else if(guide.getJumpPage().equals("2")){
                        Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                        intent.putExtra("spuId", guide.getArgs().getSpuId());
                        APPUtil.startAcivity(intent);
                    }else if(guide.getJumpPage().equals("3")){

                    }else if(guide.getJumpPage().equals("4")){

                    }else if(guide.getJumpPage().equals("5")){

                    }else if(guide.getJumpPage().equals("6")){

                    }
                }else if(guide.getNextStep().equals("1")){

                }

                // This runs after every branch, so the popup closes whichever code was matched.
                dismiss();

            }
        });
        closeIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        // Caps the width at 70% of the screen; on a screen 1080 pixels wide, 1080*7/10 = 756
        // pixels.
        return ScreenUtils.getScreenWidth()*7/10;
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getScreenHeight()  ;
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth() ;
    }

    @Override
    protected int getPopupHeight() {
        return ScreenUtils.getScreenHeight() ;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_activity;
    }


}
