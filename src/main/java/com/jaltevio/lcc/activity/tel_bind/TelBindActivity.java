/*
 * Screen where the user types a phone number and asks for a verification code; once the view model
 * reports success, it opens VCodeActivity with that number and closes itself. Typing updates
 * phoneNum and the clear button, and btnClick sends the number to TelBindVM. subscribe waits for
 * the view model's intent signal before it navigates.
 */
package com.jaltevio.lcc.activity.tel_bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.vcode.VCodeActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.view.PhoneTextWatcher;
import com.blankj.utilcode.util.ActivityUtils;

public class TelBindActivity extends AgentVMActivity<TelBindVM> {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.btnClearEdit)
    ImageView btnClearEdit;
    @BindView(R.id.btnGetVCode)
    Button btnGetVCode;

    /**
     * Latest input with spaces removed; both the code request and the next screen receive this
     * value.
     */
    private String phoneNum = "";
    private boolean isPhoneMatch = true;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //结束除当前页面外的所有页面
        ActivityUtils.finishAllActivitiesExceptNewest();
        //输入框添加监听
        etPhone.addTextChangedListener(new PhoneTextWatcher(etPhone) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The input is trimmed and every space is removed, so for example " 12 34 5 "
                // becomes "12345".
                phoneNum = s.toString().trim().replace(" ", "");
                canClick(isPhoneMatch);
                // The clear button only shows while there is something to clear.
                btnClearEdit.setVisibility(TextUtils.isEmpty(phoneNum) ? View.GONE : View.VISIBLE);
            }
        });
        //输入框获取焦点
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Fires after TelBindVM.getVCodeListener sets intent on success, and the emitted value is
        // ignored. phoneNum is read here, so the next screen gets the number as it stands when the
        // reply arrives.
        vm.getIntent().observe(this, o -> {
            Intent intent = new Intent(this, VCodeActivity.class);
            intent.putExtra("intent_phone_num", phoneNum);
            intent.putExtra("intent_wx_code", 1);
            APPUtil.startAcivity(intent);
            finish();
        });
    }

    @OnClick({R.id.btnClearEdit, R.id.btnGetVCode})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btnClearEdit:
                etPhone.setText("");
                break;
            case R.id.btnGetVCode:
                vm.getVCode(phoneNum);
                break;
        }
    }

    /**
     * 是否可以点击
     */
    public void canClick(boolean isClick) {
        btnGetVCode.setEnabled(isClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tel_bind;
    }

}
