/*
 * Creates a child circle under a parent circle handed over through DataHolder. initViews reads the
 * parent, caps the name at 50 characters and wires a text watcher that keeps the clear icon and
 * the confirm button style in step with the input through check(false). Tapping confirm runs
 * check(true). If the name is not blank, it asks the view model to create the circle with the
 * parent's id and empty type, scale and address. When the view model publishes the new id,
 * subscribe returns it and the trimmed name to the caller with result code 101 and closes the
 * screen.
 */
package com.jaltevio.lcc.activity.creat_child_circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleVM;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;

public class CreatChildCircleActivity extends AgentVMActivity<CreatCircleVM> {
    @BindView(R.id.subtype_tv)
    TextView subtype_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.clear_iv)
    ImageView clear_iv;
    @BindView(R.id.super_tv)
    TextView super_tv;
    @BindView(R.id.sure_tv)
    TextView sure_tv;

    /**
     * Parent read from DataHolder under "data_parent_circle"; initViews dereferences it, so the
     * caller must store it before starting this screen.
     */
    private Circle parentCircle;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
        parentCircle = (Circle) DataHolder.getInstance().getData("data_parent_circle");
        name_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        /**
         * 添加文字变化监听器
         */
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so the clear icon shows after
                // typing or pasting and hides after a change that only deletes.
                if (count > 0) {
                    clear_iv.setVisibility(View.VISIBLE);
                } else {
                    clear_iv.setVisibility(View.INVISIBLE);
                }
                check(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                check(false);
            }
        });

        super_tv.setText(parentCircle.getName());

        // With no child type set on the parent, both the caption and the value row are hidden
        // rather than showing an empty label.
        if (StringUtil.isEmpty(parentCircle.getChildCircleType())) {
            subtype_tv.setVisibility(View.GONE);
            type_tv.setVisibility(View.GONE);
        } else {
            type_tv.setText(parentCircle.getChildCircleType());
        }
    }

    @OnClick({R.id.sure_tv, R.id.clear_iv})
    public void btnClick(View view) {
        if (view == sure_tv) {
            //确定，创建子圈子
            if (check(true)) {
                vm.createCircle(name_et.getText().toString(), parentCircle == null ? null : parentCircle.getCircleId(), "", "", "");
            }
        } else if (view == clear_iv) {
            //清空输入框
            name_et.setText("");
        }
    }

    /**
     * Returns true only when the trimmed name is non-empty, so a name made only of spaces fails.
     * It also restyles the confirm button grey or themed, which is why the text watcher calls it
     * without a toast.
     */
    public boolean check(boolean isShowToast) {
        //圈子名称不能为空
        if (StringUtil.isEmpty(name_et.getText().toString().trim())) {
            if (isShowToast) {
                ToastUtil.showToastCenter("请输入圈子名称");
            }
            sure_tv.setBackgroundResource(R.drawable.corner_225_dddddd);
            sure_tv.setTextColor(Color.parseColor("#a1a1a1"));
            return false;
        }

        sure_tv.setBackgroundResource(R.drawable.corner_225_theme);
        sure_tv.setTextColor(Color.parseColor("#ffffff"));

        return true;
    }

    @Override
    protected void subscribe() {
        super.subscribe();

        vm.createdCircleLD.observe(this, circleId -> {
            Intent intent = new Intent();
            intent.putExtra("circleId", circleId);
            intent.putExtra("name", name_et.getText().toString().trim());

            setResult(101, intent);
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creat_childcircle;
    }
}
