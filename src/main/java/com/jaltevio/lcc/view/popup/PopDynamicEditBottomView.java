/*
 * Collects a line of text in a bottom sheet and hands the trimmed text to a listener when the user
 * confirms. setData supplies the hint and must run before onCreate reads it. A text watcher
 * recolors the confirm button as the field fills or empties. Dismissing clears the field for the
 * next showing.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ObjectUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class PopDynamicEditBottomView extends BottomPopupView {

    private EditText etComment;
    private TextView btnConfirm;
    private String hint;

    public PopDynamicEditBottomView(Context context) {
        super(context);
    }

    public void setData(String hint) {
        this.hint = hint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etComment = findViewById(R.id.etComment);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setClickable(false);
        etComment.setHint(hint);

        btnConfirm.setOnClickListener(view -> {
            // The text is trimmed before this check, so whitespace-only input is not forwarded,
            // and the sheet closes either way.
            if (!ObjectUtils.isEmpty(etComment.getText().toString().trim())) {
                if (onItemClick != null)
                    onItemClick.click(etComment.getText().toString().trim());
            }
            dismiss();
        });

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // This checks the untrimmed text, so a lone space already switches the button to
                // its active color.
                if (ObjectUtils.isEmpty(arg0)) {
                    btnConfirm.setTextColor(getResources().getColor(R.color.color_A9A9A9));
                    btnConfirm.setClickable(false);
                } else {
                    btnConfirm.setTextColor(getResources().getColor(R.color.color_ff9400));
                    btnConfirm.setClickable(true);
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_dynamic_reply;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Clearing the text also fires the watcher, which puts the button back in its inactive
        // color.
        etComment.setText("");
    }

    /**
     * Optional: with no listener set, confirm only closes the sheet.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(String content);
    }
}
