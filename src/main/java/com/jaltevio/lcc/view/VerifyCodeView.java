/*
 * Shows a four-digit code as a row of boxes, while a full-size transparent EditText on top
 * receives the actual typing. Every text change, whether typed or set through setInputContent,
 * runs showCode to copy the digits into the boxes and redraw their borders. It then calls the
 * listener: inputComplete at exactly four characters, and invalidContent for any other length,
 * including each deletion. The EditText's text is the only source of truth, and the boxes are
 * redrawn from it each time.
 */
package com.jaltevio.lcc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 4 位验证码输入框：一排 4 个格子显示已输入的数字，上面盖一个透明的 EditText 接收输入。
 * 输满 4 位回调 inputComplete，不满时回调 invalidContent。
 */
public class VerifyCodeView extends FrameLayout {
    private static final int MAX = 4;
    private final TextView[] textViews = new TextView[MAX];
    private EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        int gap = ConvertUtils.dp2px(10);
        for (int i = 0; i < MAX; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#1E1E1E"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Zero width with weight 1 splits the row equally among the four boxes; only the boxes
            // after the first get the 10 dp gap.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ConvertUtils.dp2px(50), 1);
            lp.leftMargin = i == 0 ? 0 : gap;
            boxes.addView(tv, lp);
            textViews[i] = tv;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Added after the boxes, so it lies on top and takes every touch; hiding its text, cursor
        // and background leaves only the boxes visible.
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps input at MAX characters, also for text passed to setText, so
        // longer content is cut to its first four characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode();
                if (inputCompleteListener != null) {
                    if (s.length() == MAX) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Draws the initial borders, since the watcher only fires on later changes.
        showCode();
    }

    private void showCode() {
        String code = editText.getText().toString();
        for (int i = 0; i < MAX; i++) {
            textViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // The box waiting for the next digit is drawn in the theme green.
            boolean next = i == Math.min(code.length(), MAX - 1);
            GradientDrawable box = new GradientDrawable();
            box.setCornerRadius(ConvertUtils.dp2px(4));
            box.setStroke(ConvertUtils.dp2px(1), Color.parseColor(next ? "#63CE73" : "#DDDDDD"));
            textViews[i].setBackground(box);
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 当前输入的验证码
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    /**
     * 设置输入内容，空串即清空；同样会回调监听
     */
    public void setInputContent(String content) {
        editText.setText(content);
        // Moves the hidden cursor to the end, so further typing appends instead of inserting at
        // the start.
        editText.setSelection(editText.getText().length());
    }

    public interface InputCompleteListener {

        void inputComplete();

        void invalidContent();
    }
}
