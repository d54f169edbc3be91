/*
 * Full-screen centered popup that shows HTML tip text in a WebView and a discount image loaded by
 * Glide, with one control to close and one to use. setTips and setDiscount must be called before
 * creation, because onCreate reads them only once. Both controls report through a single
 * OnItemClick callback whose flag tells close from use.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupCouponView extends CenterPopupView {

    private String tips;
    private ConstraintLayout activityIV, toUseCL;
    private ImageView closeIV, discountIV;
    private TextView tipsTV;
    private Context context;

    private WebView tipsWebView;
    private String discount;

    private OnItemClick onItemClick;

    public PopupCouponView(Context context) {
        super(context);
        this.context = context;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        activityIV = findViewById(R.id.activityIV);
        closeIV = findViewById(R.id.closeActivity);
        tipsTV = findViewById(R.id.tipsTV);
        toUseCL = findViewById(R.id.toUseCL);
        tipsWebView = findViewById(R.id.tipsWebView);
        discountIV = findViewById(R.id.discountIV);

        closeIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before reporting close; the callback has no null check, so
                // setOnItemClick must be called before the user can tap.
                dismiss();
                onItemClick.click(true);
            }
        });
        toUseCL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports use without dismissing, so closing the popup is left to the caller.
                onItemClick.click(false);
            }
        });

        // A color of 0 is fully transparent, so the popup background shows behind the HTML.
        tipsWebView.setBackgroundColor(0);
        // With a null base URL and null history URL, tips is rendered as a UTF-8 HTML document.
        tipsWebView.loadDataWithBaseURL(null, tips, "text/html", "utf-8", null);

        // discount is the image source; DATA caches the original fetched data on disk, and
        // fitCenter scales the image to fit inside discountIV.
        Glide.with(context)
                .load(discount)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fitCenter()
                .into(discountIV);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected int getPopupWidth() {
        // Width and height both equal the screen size, matching the max limits above.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupHeight() {
        return ScreenUtils.getScreenHeight();
    }


    public interface OnItemClick {
        /**
         * True when the close control was tapped, false for the use control.
         */
        void click(Boolean isClose);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_coupon;
    }
}
