/*
 * Builds the prompt content in code rather than from a layout: inflateView makes a horizontal
 * LinearLayout with a rounded, tinted background, and bindData fills it with one TextView per menu
 * string, separated by thin vertical lines. Both run inside the superclass constructor, which has
 * already set activity, so they can use it. A tap on a text calls onItemClick with that text's
 * index, and the helper turns that into a dismiss and a listener callback.
 */
package com.jaltevio.lcc.view.Promptview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 聊天气泡样式的提示框：深色圆角条，菜单项横排，中间细线隔开
 */
public class ChatPromptViewManager extends PromptViewHelper.PromptViewManager {

    public ChatPromptViewManager(Activity activity, String[] dataArray, Location location) {
        super(activity, dataArray, location);
    }

    @Override
    public View inflateView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC1E1E1E"));
        // The corner radius is given in dp and converted to pixels, so the shape looks the same
        // across screen densities.
        bg.setCornerRadius(ConvertUtils.dp2px(6));
        layout.setBackground(bg);
        return layout;
    }

    @Override
    public void bindData(View view, String[] dataArray) {
        LinearLayout layout = (LinearLayout) view;
        int padH = ConvertUtils.dp2px(14);
        int padV = ConvertUtils.dp2px(8);
        for (int i = 0; i < dataArray.length; i++) {
            // A separator goes before every item except the first, so n items get n − 1 lines and
            // an empty array leaves the bar empty.
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.topMargin = lp.bottomMargin = padV;
                layout.addView(line, lp);
            }
            TextView tv = new TextView(activity);
            tv.setText(dataArray[i]);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(padH, padV, padH, padV);
            final int position = i;
            tv.setOnClickListener(v -> onItemClick(position));
            layout.addView(tv);
        }
    }
}
