/*
 * Bottom popup with a single text field whose confirm button is clickable and restyled only while
 * the field holds text. setData supplies the hint before the popup is created, and onCreate wires
 * the button and the text watcher. On confirm, the trimmed text goes to the OnItemClick callback
 * when it is non-empty, and the popup is dismissed either way.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class PopupCommentView extends BottomPopupView {

    private OnItemClick onItemClick;
    private Activity context;
    private TextView btnConfirm;
    private EditText etComment;
    private String hint;

    public PopupCommentView(Context context) {
        super(context);
        // Requires an Activity context; any other Context fails the cast.
        this.context = (Activity) context;
    }

    public void setData(String hint) {
        this.hint = hint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etComment = findViewById(R.id.etComment);
        btnConfirm = findViewById(R.id.btnConfirm);
        // Starts unclickable because the field begins empty and the watcher has not run yet.
        btnConfirm.setClickable(false);
        etComment.setHint(hint);
        btnConfirm.setOnClickListener(view -> {
            // The watcher enables the button for any character, spaces included, so this trimmed
            // check is what keeps whitespace-only input from reaching the callback; the popup
            // still closes.
            if (!ObjectUtils.isEmpty(etComment.getText().toString().trim())) {
                if (onItemClick != null) {
                    onItemClick.click(etComment.getText().toString().trim());
                }
            }
            dismiss();
        });

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw text, not the trimmed text: typing one space already switches to
                // the active style and makes the button clickable.
                if (ObjectUtils.isEmpty(s)) {
                    btnConfirm.setTextColor(getResources().getColor(R.color.color_c3c5d1));
                    btnConfirm.setBackgroundResource(R.drawable.bg_tran_l_r30);
                    btnConfirm.setClickable(false);
                } else {
                    btnConfirm.setTextColor(getResources().getColor(R.color.white));
                    btnConfirm.setBackgroundResource(R.drawable.bg_ffa200_r50);
                    btnConfirm.setClickable(true);
                }
            }
        });
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getMaxHeight() {
        // Nine tenths of the screen height in int arithmetic, so a 2400 px screen gives 2160 px.
        return ScreenUtils.getScreenHeight() * 9 / 10;
    }

    public interface OnItemClick {
        /**
         * Receives the trimmed, non-empty comment text.
         */
        void click(String comment);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_comment;
    }
}
