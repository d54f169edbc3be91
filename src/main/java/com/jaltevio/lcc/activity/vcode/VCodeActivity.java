/*
 * Screen where the user types the code sent to a phone number, which arrives in the intent extras
 * with a flag from intent_wx_code. A full four-character entry goes to VCodeVM and either binds
 * the phone (flag 1) or logs in. The view model's countdown drives the retry label, and its intent
 * LiveData sends the user on to HomeActivity.
 */
package com.jaltevio.lcc.activity.vcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.view.VerifyCodeView;
import com.blankj.utilcode.util.ActivityUtils;

public class VCodeActivity extends AgentVMActivity<VCodeVM> {

    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.vView)
    VerifyCodeView vView;
    @BindView(R.id.tvRetry)
    TextView tvRetry;

    private String phoneNum = "";

    /**
     * Read from the intent_wx_code extra and 0 when absent; 1 selects bind instead of login, and
     * any nonzero value makes a resend ask for event 2.
     */
    private int bind = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        phoneNum = getIntent().getStringExtra("intent_phone_num");
        bind = getIntent().getIntExtra("intent_wx_code", 0);

        tvPhoneNum.setText(phoneNum);

        vView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String str = vView.getEditContent();
                // Shorter entries are ignored, so nothing is sent until the code is complete.
                if (str.length() == 4) {
                    if (bind == 1) vm.bind(phoneNum, str);
                    else vm.login(phoneNum, str);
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

        vm.getTimeLD().observe(this, aInt -> {
            // While seconds remain, the retry label is disabled and shows them, from 59 down to 1;
            // at 0 it is enabled again with the plain label.
            if (aInt > 0) {
                tvRetry.setEnabled(false);
                tvRetry.setText(String.format("重新获取(%ss)", aInt));
            } else {
                tvRetry.setEnabled(true);
                tvRetry.setText("重新获取");
            }
        });

        // Any posted value, true or false, opens HomeActivity and closes this screen.
        vm.getIntent().observe(this, aBoolean -> {
            Intent intent = new Intent(this, HomeActivity.class);
            ActivityUtils.startActivity(intent);
            finish();
        });
    }

    @OnClick({R.id.btnBack, R.id.tvRetry})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                vm.getFinish().setValue(true);
                break;
            case R.id.tvRetry:
                // A resend clears the typed code and restarts the countdown, which cancels the
                // running one, before asking for a new code.
                vView.setInputContent("");
                vm.timerStart();
                vm.getVCode(phoneNum, bind);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vcode;
    }
}
