/*
 * Walks the user through changing the bound phone in two rounds: first verify a code sent to the
 * current number, then enter a new number and verify a code sent to it. The new number is then
 * returned to the caller. The step field drives everything. btnClick sends code requests and
 * advances step, the view model reports results through LiveData observed in subscribe, and
 * stepChange redraws the screen for the current step. phoneNum holds whichever number the current
 * round uses.
 */
package com.jaltevio.lcc.activity.tel_change;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.view.PhoneTextWatcher;
import com.jaltevio.lcc.view.VerifyCodeView;
import com.blankj.utilcode.util.SpanUtils;

public class TelChangeActivity extends AgentVMActivity<TelChangeVM> {
    @BindView(R.id.layoutPhone)
    ConstraintLayout layoutPhone;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.layoutPhoneStep)
    LinearLayout layoutPhoneStep;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.btnClearEdit)
    ImageView btnClearEdit;
    @BindView(R.id.btnGetVCode)
    Button btnGetVCode;
    @BindView(R.id.layoutCode)
    ConstraintLayout layoutCode;
    @BindView(R.id.tvRetry)
    TextView tvRetry;
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.vView)
    VerifyCodeView vView;
    private boolean isPhoneMatch = true;
    /**
     * Starts as the PHONE extra and is overwritten on every edit of etPhone, so in the second
     * round it holds the new number that is finally returned.
     */
    private String phoneNum = "";
    //step 1:显示输入手机界面  2 显示验证码（同意获取验证码1） 3显示输入手机界面  4 显示验证码（同意获取验证码2） 5 跳转回原页面
    private int step = 1;
    /**
     * Extra key used both for the incoming current number and for the number put in the result.
     */
    public static final String PHONE = "phone";

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("更换手机");
        // Read before stepChange so the step-1 hint can show the current number.
        phoneNum = getIntent().getStringExtra(PHONE);
        stepChange();
        //输入框添加监听
        etPhone.addTextChangedListener(new PhoneTextWatcher(etPhone) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                phoneNum = s.toString().trim().replace(" ", "");
                canClick(isPhoneMatch);
                btnClearEdit.setVisibility(TextUtils.isEmpty(phoneNum) ? View.GONE : View.VISIBLE);
            }
        });
        //输入框获取焦点
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();

        // Fires when the code view is filled, and only a four-character code is sent. The third
        // argument matches the getVCode call of the same round: 3 while step is 2, and 6 while
        // step is 4.
        vView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String code = vView.getEditContent();
                if (code.length() == 4) {
                    if (step == 2) {
                        vm.verifyCode(phoneNum, code, 3);
                    } else if (step == 4) {
                        vm.verifyCode(phoneNum, code, 6);
                    }
                }
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // A code request sets step before it is sent. A code moves step on (2 to 3, 4 to 5) only
        // once the server takes it, so a refused code can be typed again.
        vm.getCodeLD.observe(this, aBoolean -> {
            if (aBoolean) {
                stepChange();
            } else if (layoutPhone.getVisibility() == View.VISIBLE) {
                step--;
            }
        });
        vm.verifyCodeLD.observe(this, aBoolean -> {
            if (aBoolean) {
                step++;
                stepChange();
            }
        });
        // Countdown started by timerStart. While the value is above zero, retry is disabled and
        // shows the seconds left, so 42 gives a disabled label with 42s. At zero or below, retry
        // is enabled again.
        vm.timeLD.observe(this, integer -> {
            if (integer > 0) {
                tvRetry.setEnabled(false);
                tvRetry.setText(String.format("重新获取(%ss)", integer));
            } else {
                tvRetry.setEnabled(true);
                tvRetry.setText("重新获取");
            }
        });
    }

    @OnClick({R.id.btnClearEdit, R.id.btnGetVCode, R.id.tvRetry})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btnClearEdit:
                etPhone.setText("");
                break;
            case R.id.tvRetry:
                // Retry at step 2 or 4 resends the code for that round. From step 5 it
                // resends for the new number and goes back to 4.
                if (step == 1) {
                    vm.getVCode(phoneNum, 3);
                    step = 2;
                } else if (step == 2) {
                    vm.getVCode(phoneNum, 3);
                } else if (step == 3) {
                    vm.getVCode(phoneNum, 6);
                    step = 4;
                } else if (step == 4) {
                    vm.getVCode(phoneNum, 6);
                } else if (step == 5) {
                    vm.getVCode(phoneNum, 6);
                    step = 4;
                }
                break;
            case R.id.btnGetVCode:
                // Clicks at steps other than 1 and 3 do nothing here. A refused request is undone
                // in subscribe, which steps back while the phone layout is still shown.
                if (step == 1) {
                    vm.getVCode(phoneNum, 3);
                    step = 2;
                } else if (step == 3) {
                    vm.getVCode(phoneNum, 6);
                    step = 4;
                }
                break;
        }
    }

    /**
     * 是否可以点击
     */
    public void canClick(boolean isClick) {
        btnGetVCode.setEnabled(isClick);
    }

    /**
     * Redraws the screen for the current step. Steps 2 and 4 clear the code view and restart the
     * timer, and any step past 4 ends the activity with the number as its result.
     */
    private void stepChange() {
        if (step == 1) {
            layoutPhone.setVisibility(View.VISIBLE);
            layoutCode.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            layoutPhoneStep.setVisibility(View.GONE);
            // The hint shows the fixed text in one colour followed by the current number in
            // another.
            SpanUtils.with(tvHint)
                    .append("为了保护您的账号安全，需要对现在绑定的手机号进行短信验证")
                    .setForegroundColor(Color.parseColor("#989898"))
                    .append(phoneNum)
                    .setForegroundColor(Color.parseColor("#FF7E00"))
                    .create();
            btnGetVCode.setEnabled(true);
        } else if (step == 2) {
            layoutPhone.setVisibility(View.GONE);
            layoutCode.setVisibility(View.VISIBLE);
            tvPhoneNum.setText(phoneNum);
            vView.setInputContent("");
            vm.timerStart();
        } else if (step == 3) {
            layoutPhone.setVisibility(View.VISIBLE);
            layoutCode.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            layoutPhoneStep.setVisibility(View.VISIBLE);
            // The get-code button stays disabled until the new number is edited, because the text
            // watcher is what re-enables it.
            btnGetVCode.setEnabled(false);
        } else if (step == 4) {
            layoutPhone.setVisibility(View.GONE);
            layoutCode.setVisibility(View.VISIBLE);
            tvPhoneNum.setText(phoneNum);
            vView.setInputContent("");
            vm.timerStart();
        } else {
            Intent intent = new Intent();
            intent.putExtra(PHONE, phoneNum);
            // -1 is Activity.RESULT_OK, so the caller receives the new number under PHONE.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tel_change;
    }

}
