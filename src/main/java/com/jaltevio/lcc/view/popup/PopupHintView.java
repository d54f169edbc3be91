/*
 * Shows a centred hint dialog with a title, a message and one button that closes it. The setters
 * only store values in fields, and onCreate reads those fields once when the layout is built, so
 * every setter must run before the popup is first shown. A positive image resource swaps the title
 * text for an image.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupHintView extends CenterPopupView {

    private String tit = "提示";

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String tit) {
        this.tit = tit;
    }

    public void setImageView(int resId) {
        this.resId = resId;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    private String hint = "";

    private String know = "知道了";

    /**
     * Zero means no image; only values above zero switch the header to the image view.
     */
    private int resId = 0;

    private TextView title_tv;

    private TextView tvHint;

    private TextView tvKnow;

    public PopupHintView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        this.title_tv = findViewById(R.id.title);
        this.tvHint = findViewById(R.id.tvHint);
        this.tvKnow = findViewById(R.id.tvKnow);

        TextView title = (TextView) findViewById(R.id.title);
        // With an image the title view is hidden, but the title text is still set below, so it
        // stays hidden rather than empty.
        if(resId > 0) {
            ImageView imageView = findViewById(R.id.iv);
            imageView.setImageResource(resId);
            title.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        this.title_tv.setText(this.tit);

        this.tvHint.setText(this.hint);

        this.tvKnow.setText(this.know);
        this.tvKnow.setOnClickListener(view -> dismiss());

    }

    @Override
    protected int getMaxWidth() {
        // Caps the dialog at 70% of the screen width using integer arithmetic, e.g. 1080 * 7 / 10
        // = 756 px.
        return ScreenUtils.getScreenWidth()*7/10;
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
        return R.layout.popup_hint;
    }
}
