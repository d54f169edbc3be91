/*
 * Shows a centered consent dialog whose body text holds tappable links, and hands its two buttons
 * to listeners chosen by the caller. Callers chain onCancelClick and onConfirmClick, then call
 * showPrivacy. The listeners must be set before the popup is created, because onCreate attaches
 * whatever listeners are stored at that moment. onCreate loads the text resource and uses
 * target2Link to turn every occurrence of two bracketed titles into a colored link that opens a
 * web page in NewWebViewActivity. It then enables link movement so that taps reach those links.
 */
package com.jaltevio.lcc.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.util.APPUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

public class PrivacyPopup extends CenterPopupView {

    public PrivacyPopup(@NonNull Context context) {
        super(context);
    }

    OnClickListener onCancelClick;
    OnClickListener onConfirmClick;

    /**
     * Returns this so both setters and showPrivacy can be chained in one expression.
     */
    public PrivacyPopup onCancelClick(OnClickListener onCancelClick) {
        this.onCancelClick = onCancelClick;
        return this;
    }

    public PrivacyPopup onConfirmClick(OnClickListener onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    /**
     * Back press and outside taps are both disabled, so the dialog stays open until a button
     * handler closes it.
     */
    public void showPrivacy() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(this).show();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(onCancelClick);
        tvConfirm.setOnClickListener(onConfirmClick);

        TextView tvContent = findViewById(R.id.tv_content);
        String content = getContext().getString(R.string.privacy_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        // Both calls search from index 0, so every occurrence of each title in the text becomes a
        // link, not only the first.
        target2Link(0, "《隐私政策》", builder, (view) -> {
            Intent intent = new Intent(getContext(), NewWebViewActivity.class);
            intent.putExtra("intent_WEB_URL", "https://h5.app.example/h5/hybrid/html/app/common/privacy-policy.html");
            APPUtil.startAcivity(intent);
        });
        target2Link(0, "《使用协议》", builder, (view) -> {
            Intent intent = new Intent(getContext(), NewWebViewActivity.class);
            intent.putExtra("intent_WEB_URL", "https://h5.app.example/h5/hybrid/html/app/common/service-agreement.html");
            APPUtil.startAcivity(intent);
        });
        tvContent.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Recursively links each occurrence of target at or after startIndex. Example: a 6-character
     * target found at 10 gets a span over [10,16), then the search resumes at 16; when indexOf
     * returns -1 the recursion stops. Setting spans does not change the builder's text, so indexes
     * stay valid across calls.
     */
    private void target2Link(int startIndex, String target, SpannableStringBuilder spanStr, OnClickListener onClickListener) {
        String htmlStr = spanStr.toString();
        int[] positions = new int[2];
        int start = htmlStr.indexOf(target, startIndex);      //位置索引从0开始
        if (start == -1) return;

        positions[0] = start;
        positions[1] = positions[0] + target.length();

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link color chosen by super.updateDrawState with the app's
                // blue and drops the underline.
                ds.setColor(getContext().getResources().getColor(R.color.liji_c_blue));//设置链接颜色
                ds.setUnderlineText(false);//设置底部下划线
            }
        }, positions[0], positions[1], 0);

        target2Link(positions[1], target, spanStr, onClickListener);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.privacy_dialog;
    }
}
