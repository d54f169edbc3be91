/*
 * Shows a centered popup with a title and a praise total, both passed to the constructor. onCreate
 * clamps the inputs, builds a count line with colored segments, and makes the single button
 * dismiss the popup.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.CenterPopupView;

public class PraiseCountCenterView extends CenterPopupView {
    String title;
    int count;

    public PraiseCountCenterView(Context context, String title, int count) {
        super(context);
        this.count = count;
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_count = findViewById(R.id.tv_count);
        TextView tv_save = findViewById(R.id.tv_save);

        // Negative counts are shown as 0, and a null or empty title is shown as an empty string.
        if (count<=0) count =0;

        if (TextUtils.isEmpty(title)) title ="";

        tv_title.setText(title);
        String s_count = String.valueOf(count);
        // The fixed prefix and suffix are three characters each, so the span offsets depend only
        // on the digit length of the count. For a count of 12 the text is 8 characters: black for
        // 0–3, orange for 3–5 and black for 5–8.
        SpannableString spannableString = new SpannableString("共获得"+s_count+"个点赞");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9400")),3,3+s_count.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),3+s_count.length()
                ,3+s_count.length()+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_count.setText(spannableString);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_praise_count;
    }


}
