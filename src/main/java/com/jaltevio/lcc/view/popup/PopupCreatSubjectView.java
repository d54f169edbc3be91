/*
 * Centered dialog for creating or editing a subject with a name and a description. If setSubject
 * is called before creation, onCreate fills in both fields and retitles the dialog for editing.
 * The create button passes the trimmed name and description to OnItemClick and dismisses only when
 * the name is non-empty; otherwise a toast asks for input and the dialog stays open.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupCreatSubjectView extends CenterPopupView {

    private Context context;
    private EditText dtName, dtDes;
    private TextView tvCancel, tvCreat;
    private Subject subject;
    private PopupCreatSubjectView.OnItemClick onItemClick;
    private String title = "提示";
    private String hint = "请输入", cancel = "取消", confirm = "确定";

    public PopupCreatSubjectView(Context context) {
        super(context);
        this.context = context;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvTitle = findViewById(R.id.title_tv);

        dtName = findViewById(R.id.et_name);
        dtDes = findViewById(R.id.et_des);
        tvCancel = findViewById(R.id.cancel_tv);
        tvCreat = findViewById(R.id.creat_tv);
        // Limits the name to 12 characters and the description to 50; TextView applies these
        // filters to setText too, so longer stored values are cut when filled in below.
        dtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        dtDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // Any non-null subject switches the dialog to edit mode.
        if (ObjectUtils.isNotEmpty(subject)) {
            tvTitle.setText("编辑主题");
            dtName.setText(subject.getName());
            dtDes.setText(subject.getDescriptionInfo());
        }
        // Cancel closes the dialog without calling the callback.
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });


        tvCreat.setOnClickListener(v -> {
            // Only the name is required; an empty description is passed on as an empty string.
            if (!ObjectUtils.isEmpty(dtName.getText().toString().trim())) {
                if (onItemClick != null) {
                    onItemClick.click(dtName.getText().toString().trim(), dtDes.getText().toString().trim());
                }
                dismiss();
            } else {
                ToastUtil.showToastCenter("请输入主题名与介绍");
            }
        });

    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getScreenHeight() * 9 / 10;
    }

    public interface OnItemClick {
        /**
         * userName receives the subject name, and des the description, both already trimmed.
         */
        void click(String userName, String des);
    }

    public void setOnItemClick(PopupCreatSubjectView.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_creat_subject;
    }
}
