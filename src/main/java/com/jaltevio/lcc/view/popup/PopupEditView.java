/*
 * Shows a centered text-input popup. The caller sets the title, hint, initial text, button labels,
 * length limit and an optional parent circle before showing, and onCreate applies them once. A
 * TextWatcher keeps the confirm button and the clear icon in step with the text through
 * updateViewState. Confirm trims the text, checks it against DEFAULT_REGEX and passes it to
 * OnItemClick only when it matches; otherwise a toast appears and the popup stays open.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 弹框  带输入框的编辑弹窗
 */
public class PopupEditView extends CenterPopupView {

    public static String DEFAULT_REGEX = "[0-9a-zA-Z|\u4e00-\u9fa5]+";

    public interface OnItemClick{
        void click(String content);
    }

    private OnItemClick onItemClick;

    private TextView tvTitle;

    private EditText editText;

    private ImageView imgClear;

    private TextView tvCancel,tvConfirm;

    private Context context;

    private String title = "提示";

    private String hint = "请输入";
    private String defaultStr = "";
    private String cancel = "取消";
    private String confirm = "确定";
    private int maxlength = 50;

    private Circle parentCircle;

    public PopupEditView(Context context) {
        super(context);
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setDefaultStr(String defaultStr) {
        this.defaultStr = defaultStr;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    public void setParentCircle(Circle parentCircle) {
        this.parentCircle = parentCircle;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.tvTitle);
        editText = findViewById(R.id.editText);
        imgClear = findViewById(R.id.imgClear);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);
        TextView tvDes = findViewById(R.id.tvDes);
        // The description line appears only when a parent circle was set, and shows that circle's
        // name after the label.
        if (!ObjectUtils.isEmpty(parentCircle)) {
            tvDes.setVisibility(VISIBLE);
            tvDes.setText("所属圈子：" + parentCircle.getName());
        } else {
            tvDes.setVisibility(GONE);
        }
        // setFilters replaces any filters from the layout. Because it runs before setText, a
        // default text longer than maxlength is cut to maxlength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        tvTitle.setText(title);
        editText.setHint(hint);
        // Called directly because the watcher is added only after the default text is set, so the
        // setText below would not update the button state. For example, an empty default leaves
        // confirm grey and disabled.
        updateViewState(defaultStr);
        if (!StringUtil.isEmpty(defaultStr)){
            editText.setText(defaultStr);
            // Uses the length after filtering, which keeps the cursor index within the text.
            editText.setSelection(editText.getText().length());
        }
        tvCancel.setText(cancel);
        tvConfirm.setText(confirm);

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String content = s == null ? null : s.toString();
                updateViewState(content);
            }
        });


        tvConfirm.setOnClickListener(v -> {
            // Whitespace-only input trims to empty and just closes the popup without calling the
            // listener; the button is normally disabled in that state anyway.
            if (!ObjectUtils.isEmpty(editText.getText().toString().trim())) {
                String text = editText.getText().toString().trim();
                // For example, "abc12" passes, while "abc 12" fails because the inner space is
                // outside the pattern.
                if (validateText(text)) {
                    if (onItemClick != null) {
                        onItemClick.click(text);
                    }
                    dismiss();
                } else {
                    ToastUtil.showToastCenter("请输入中英文字符");
                }

            } else {
                dismiss();
            }

        });

        imgClear.setOnClickListener(v -> {
            editText.setText("");
        });

    }


    public static boolean validateText(String text) {
        // String.matches requires the whole text to match, not just a part of it; a null text
        // throws NullPointerException.
        return text.matches(DEFAULT_REGEX);
    }

    // 输入为空时确认按钮置灰不可点，并隐藏清除按钮
    private void updateViewState( String inputContent) {
        // The flag is true when the input is null, empty or only whitespace, and in that case it
        // means disabled: grey text, button off and clear icon gone.
        boolean enabled = inputContent == null || TextUtils.isEmpty(inputContent.trim());
        // The null checks let this run before the views are looked up; in onCreate they are
        // already assigned.
        if (tvConfirm != null){
            int enabledColor = getResources().getColor(R.color.color_ff8900);
            int disabledColor = getResources().getColor(R.color.color_A9A9A9);
            tvConfirm.setTextColor(enabled?disabledColor:enabledColor);
        }
        if (tvConfirm != null)tvConfirm.setEnabled(!enabled);
        if (imgClear != null)imgClear.setVisibility(enabled?GONE:VISIBLE);

    }




    @Override
    protected int getMaxHeight() {
        // Caps the height at 90% of the screen height, e.g. 2340 * 9 / 10 = 2106 pixels.
        return ScreenUtils.getScreenHeight()*9/10;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_edit;
    }


}
