/*
 * Bottom sheet showing a title and optional body text, with its container fixed at half the screen
 * height.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class CircleDescBottomView extends BottomPopupView {
    String title, content;

    public CircleDescBottomView(@NonNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Half of the full screen height: a 2400px screen gives a 1200px container.
        int heightPixels = ScreenUtils.getScreenHeight();
        LinearLayout llContainer = findViewById(R.id.ll_container);
        ViewGroup.LayoutParams llParams = llContainer.getLayoutParams();
        // When the container has no params yet, new match-parent params are made, so the height is
        // applied either way.
        if (llParams == null) {
            llParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels / 2);
        } else {
            llParams.height = heightPixels / 2;
        }
        llContainer.setLayoutParams(llParams);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvTitle.setText(title);
        // Null or empty content hides the body view entirely instead of leaving a blank gap under
        // the title.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_desc;
    }
}
