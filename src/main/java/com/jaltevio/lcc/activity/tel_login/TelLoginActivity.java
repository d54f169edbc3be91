/*
 * Phone-number entry screen where the send-code button counts as enabled only when an 11-character
 * number is typed and the agreement box is checked. Each text change or checkbox toggle passes
 * both conditions to TelLoginVM.canClick. The resulting LiveData comes back through subscribe,
 * which sets isOK and swaps the button background. A click while enabled asks the view model to
 * send a code, and its intent LiveData then opens VCodeActivity with the number. The two protocol
 * links open a web view.
 */
package com.jaltevio.lcc.activity.tel_login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.vcode.VCodeActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.PhoneTextWatcher;

public class TelLoginActivity extends AgentVMActivity<TelLoginVM> {

    @BindView(R.id.btnClearEdit)
    ImageView btnClearEdit;
    @BindView(R.id.btnGetVCode)
    Button btnGetVCode;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.cbProtocol)
    CheckBox cbProtocol;
    /**
     * Caches the length check from the text watcher so the checkbox listener can combine it with
     * the new checked state.
     */
    private boolean isPhoneMatch = false;
    /**
     * Mirrors the last canClickLD value and decides in btnClick whether a tap sends a request or
     * shows hints.
     */
    private boolean isOK = false;
    private String phoneNum = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tel_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The listener is attached before setChecked(false), so if that call changes the state,
        // the change is also reported to the view model.
        cbProtocol.setOnCheckedChangeListener((compoundButton, b) -> vm.canClick(isPhoneMatch, b));
        cbProtocol.setChecked(false);
        etPhone.addTextChangedListener(new PhoneTextWatcher(etPhone) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Spaces are removed before counting, so a typed "123 4567 8901" becomes the
                // 11-character "12345678901" and matches. Only the length is checked, not whether
                // the characters are digits.
                phoneNum = editable.toString().trim().replace(" ", "");
                isPhoneMatch = phoneNum.length() == 11;
                vm.canClick(isPhoneMatch, cbProtocol.isChecked());
                btnClearEdit.setVisibility(TextUtils.isEmpty(phoneNum) ? View.GONE : View.VISIBLE);
            }
        });
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        if (isOK) {
            btnGetVCode.setBackgroundResource(R.drawable.bg_63ce73_r50);
        } else {
            btnGetVCode.setBackgroundResource(R.drawable.login_main_tel_unbutton);
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        vm.getCanClickLD().observe(this, b -> {
            isOK = b;
            if (isOK) {
                btnGetVCode.setBackgroundResource(R.drawable.bg_63ce73_r50);
            } else {
                btnGetVCode.setBackgroundResource(R.drawable.login_main_tel_unbutton);
            }

        });
        vm.getIntent().observe(this, unused -> {
            Intent intent = new Intent(TelLoginActivity.this, VCodeActivity.class);
            // phoneNum is read when the intent event arrives, so the number passed on is the
            // field's text at that moment.
            intent.putExtra("intent_phone_num", phoneNum);
            APPUtil.startAcivity(intent);
        });
    }

    @OnClick({R.id.btnGetVCode, R.id.btnClearEdit, R.id.tvUserPro, R.id.tvPriPro})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnGetVCode:
                if (isOK) {
                    vm.getVCode(phoneNum);
                } else {
                    // The two checks run independently, so when neither condition is met, both
                    // hints are requested.
                    if (!cbProtocol.isChecked()) {
                        ToastUtil.showToastCenter("请阅读并勾选同意用户协议和隐私政策");
                    }
                    if (phoneNum.length() != 11) {
                        ToastUtil.showToastCenter("请输入正确的手机号");
                    }
                }

                break;
            case R.id.btnClearEdit:
                etPhone.setText("");
                break;
            case R.id.tvUserPro:
                Intent intent1 = new Intent(TelLoginActivity.this, NewWebViewActivity.class);
                intent1.putExtra("intent_WEB_URL", "https://h5.example/h5/hybrid/html/app/common/service-agreement.html");
                APPUtil.startAcivity(intent1);
                break;
            case R.id.tvPriPro:
                Intent intent2 = new Intent(TelLoginActivity.this, NewWebViewActivity.class);
                intent2.putExtra("intent_WEB_URL", "https://h5.example/h5/hybrid/html/app/common/privacy-policy.html");
                APPUtil.startAcivity(intent2);
                break;
            default:
                break;
        }
    }
}
