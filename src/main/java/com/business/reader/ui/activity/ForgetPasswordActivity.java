/*
 * Resets a password from a phone number, a validation code and a new password. Three TextWatchers
 * re-check the inputs on every edit: they tint the code view when the phone has exactly 11
 * characters, cap the password at 16, and grey the confirm button until all three fields hold
 * text. A tap on the code view starts its countdown. A tap on confirm checks the lengths, hashes
 * the password with HashUtils and posts the map through ApiClient.resetPassword, closing the
 * screen on success.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.bean.NullBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.widget.ValidateCodeView;

import util.HashUtils;
import util.ToastUtils;

import java.util.HashMap;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.validate_code)
    EditText mValidateCode;
    @BindView(R.id.get_validate_code)
    ValidateCodeView mGetValidateCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.confirm)
    Button mConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_passowrd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initEditText(mPassword);
        bindListeners();
    }

    @Override
    public void finish() {
        // Stops the code view's countdown whenever the screen closes, including after a successful
        // reset.
        super.finish();
        if (mGetValidateCode != null) {
            mGetValidateCode.resetCountdown();
        }
    }

    private void bindListeners() {
        mGetValidateCode.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable == null ? null : editable.toString();
                // Only a length of exactly 11 gets the active colour; 10 or 12 characters fall
                // back to the other colour, although the tap handler accepts any length of 11 or
                // more.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    if (mGetValidateCode != null) {
                        mGetValidateCode.setTextColor(0xFF3484FF);
                    }
                } else {
                    if (mGetValidateCode != null) {
                        mGetValidateCode.setTextColor(0xFF8E8E93);
                    }
                }
                // Every field's watcher calls this, so the confirm background always reflects all
                // three fields, not only the one just edited.
                updateConfirmButton();
            }
        });

        mValidateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String passwordInput = editable == null ? null : editable.toString();
                // Over-long input, such as 17 characters from a paste, is cut to its first 16.
                // setText fires this watcher again with 16 characters, which passes the check, so
                // the trim does not loop.
                if (!TextUtils.isEmpty(passwordInput) && passwordInput.length() > 16) {
                    ToastUtils.showToast("最多输入十六位数密码");
                    mPassword.setText(passwordInput.substring(0, 16));
                    // Keeps the cursor at the end of the trimmed text.
                    mPassword.setSelection(16);
                }
                updateConfirmButton();
            }
        });
    }

    /**
     * Checks presence only, for the button colour: any non-empty text in all three fields passes.
     * The length rules live in submit.
     */
    private boolean isInputValid() {
        String phone = String.valueOf(mPhone.getText());
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String validateCode = String.valueOf(mValidateCode.getText());
        if (TextUtils.isEmpty(validateCode)) {
            return false;
        }
        String password = String.valueOf(mPassword.getText());
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return true;
    }

    private void updateConfirmButton() {
        if (isInputValid()) {
            mConfirm.setBackgroundResource(R.drawable.button_shape);
        } else {
            mConfirm.setBackgroundResource(R.drawable.gray_button_shape);
        }
    }

    private void submit() {
        String phone = String.valueOf(mPhone.getText());
        String validateCode = String.valueOf(mValidateCode.getText());
        String password = String.valueOf(mPassword.getText());
        // Empty fields return without a message because the grey button already shows them. The
        // remaining checks run in order and stop at the first failure, so a 7-character phone
        // shows the phone toast even if the code is wrong too.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(validateCode) || TextUtils.isEmpty(password)) {
            return;
        } else if (phone.length() < 11) {
            ToastUtils.showToast("手机号输入有误，请正确输入");
            return;
        } else if (validateCode.length() != 6) {
            ToastUtils.showToast("验证码输入有误，请正确输入");
            return;
        } else if (password.length() < 6) {
            ToastUtils.showToast("请输入最少六位数密码");
            return;
        }

        HashMap<String, Object> requestBodyMap = new HashMap<>(3);
        requestBodyMap.put("phone", phone);
        requestBodyMap.put("code", validateCode);
        // Only the password is hashed; phone and code are sent as typed.
        requestBodyMap.put("password", HashUtils.hash(password));
        resetPassword(requestBodyMap);
    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("GetPasswordPage");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_validate_code:
                String phone = String.valueOf(mPhone.getText());
                // Uses the same minimum of 11 characters as submit; shorter numbers are ignored
                // without a message.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    return;
                }
                mGetValidateCode.startCountdown(1, phone);
                break;
            case R.id.confirm:
                submit();
                break;
            default:
                break;
        }
    }

    private void resetPassword(HashMap<String, Object> requestBodyMap) {
        ApiClient.getInstance().resetPassword(requestBodyMap, new ApiCallback<NullBean>() {
            @Override
            public void onSuccess(NullBean result) {
                ToastUtils.showToast("修改成功");
                // This finish call also resets the countdown through the override above.
                ForgetPasswordActivity.this.finish();
            }

            @Override
            public void onError(String errorMsg) {
                // Shows the server's message as received and leaves the inputs filled for another
                // try.
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
