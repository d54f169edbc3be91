/*
 * Shows a centered confirmation with a title, two images loaded by URL side by side and a name,
 * plus cancel and confirm buttons. setData must be called before showing, because onCreate reads
 * the strings once. Only confirm reaches the caller, through OnItemClick.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 移动失败确认弹窗，左右对比两张图片
 *
 */
public class PopupFailMove extends CenterPopupView {

    public interface OnItemClick{
        void click();
    }

    private OnItemClick onItemClick;

    private TextView title_tv,name_tv,cancel_tv,sure_tv;

    private ImageView left_iv,right_iv;

    private Context context;

    private String imgUrl1,imgUrl2,name,title;

    public PopupFailMove(Context context) {
        super(context);
        this.context = context;
    }

    public void setData( String title, String imgUrl1, String imgUrl2, String name) {
        this.imgUrl1 = imgUrl1;
        this.imgUrl2 = imgUrl2;
        this.name = name;
        this.title = title;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        title_tv = findViewById(R.id.title_tv);
        left_iv = findViewById(R.id.left_iv);
        right_iv = findViewById(R.id.right_iv);
        name_tv = findViewById(R.id.name_tv);

        title_tv.setText(title);
        // Glide is bound to this view, so the loads follow its lifecycle. centerInside scales each
        // image to fit without cropping.
        Glide.with(this).load(imgUrl1).centerInside().into(left_iv);
        Glide.with(this).load(imgUrl2).centerInside().into(right_iv);
        name_tv.setText(name);

        cancel_tv = findViewById(R.id.cancel_tv);
        sure_tv = findViewById(R.id.sure_tv);

        cancel_tv.setOnClickListener(v -> {
            dismiss();
        });

        sure_tv.setOnClickListener(v -> {
            // Dismiss starts first, then the listener runs. The listener is called without a null
            // check, so setOnItemClick is required before confirm is tapped.
            dismiss();
            onItemClick.click();
        });

    }


    @Override
    protected int getMaxWidth() {
        return  super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxWidth();
    }

    @Override
    protected int getPopupWidth() {
        // Fixes the width at 80% of the screen width, e.g. 1080 * 8 / 10 = 864 pixels.
        return  ScreenUtils.getScreenWidth()*8/10;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_fail_move;
    }


}
