/*
 * Registers a new account from a phone number, a validation code and a password. Three text
 * watchers keep the register button's background in step with whether all fields are filled. The
 * phone watcher also recolors the code button by the number's length, and the password watcher
 * cuts input to 16 characters. A click on the code button starts its countdown for the phone
 * number, and a click on register checks the lengths, then sends the phone, the code and the
 * hashed password to ApiClient.register. A successful answer is posted as a UserLoginEvent and
 * closes the screen; an error is shown as a toast.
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
import com.business.reader.bean.LoginBean;
import com.business.reader.event.UserLoginEvent;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.widget.ValidateCodeView;

import util.HashUtils;
import util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.get_validate_code)
    ValidateCodeView mGetValidateCode;
    @BindView(R.id.validate_code)
    EditText mValidateCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.register)
    Button mRegister;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle bundle) {
        initEditText(mPassword);
        bindListeners();
    }


    @Override
    public void trackPage() {
        UmengHelper.onEvent("RegisterPage");
    }

    /**
     * Checks only that all three fields are non-empty; the length rules live in submitRegister, so
     * the button can look active while a submit is still refused.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(String.valueOf(mPhone.getText()))) {
            return false;
        }
        if (TextUtils.isEmpty(String.valueOf(mValidateCode.getText()))) {
            return false;
        }
        return !TextUtils.isEmpty(String.valueOf(mPassword.getText()));
    }

    @Override
    public void finish() {
        super.finish();
        // The countdown is reset on every finish, including after a successful registration. The
        // view is gone when an answer finishes a screen the user already left.
        if (mGetValidateCode != null) {
            mGetValidateCode.resetCountdown();
        }
    }

    private void bindListeners() {
        mGetValidateCode.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s == null ? null : s.toString();
                // the code button only looks active for an 11-digit phone number
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    if (mGetValidateCode != null) {
                        mGetValidateCode.setTextColor(0xff8e8e93);
                    }
                } else {
                    if (mGetValidateCode != null) {
                        mGetValidateCode.setTextColor(0xff3484ff);
                    }
                }
                // Every phone change also re-evaluates the register button, as the other two
                // watchers do.
                updateRegisterButton();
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
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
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
            public void afterTextChanged(Editable s) {
                String password = s == null ? null : s.toString();
                // Example: typing a 17th character shows a toast, resets the text to the first 16
                // characters and moves the cursor to the end. The setText call runs this watcher
                // again, but with 16 characters it only updates the button.
                if (!TextUtils.isEmpty(password) && password.length() > 16) {
                    ToastUtils.showToast("最多输入十六位数密码");
                    mPassword.setText(password.substring(0, 16));
                    mPassword.setSelection(16);
                }
                updateRegisterButton();
            }
        });
    }

    /**
     * Only swaps the background between the two drawables; the button stays clickable either way,
     * and submitRegister does its own checks.
     */
    private void updateRegisterButton() {
        if (isInputValid()) {
            mRegister.setBackgroundResource(R.drawable.button_shape);
        } else {
            mRegister.setBackgroundResource(R.drawable.gray_button_shape);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_validate_code:
                String phone = String.valueOf(mPhone.getText());
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                // Numbers shorter than 11 characters are ignored without a message, while longer
                // ones are accepted here, unlike the exact-11 rule the watcher uses for the color.
                if (phone.length() < 11) {
                    return;
                }
                mGetValidateCode.startCountdown(0, phone);
                break;
            case R.id.register:
                submitRegister();
                break;
        }
    }

    /**
     * Empty fields return without a message, matching the gray button state, while filled but too
     * short fields get a toast. Example: a phone entry of 10 digits stops at the phone check with
     * its toast, before the code length is looked at.
     */
    private void submitRegister() {
        String phone = String.valueOf(mPhone.getText());
        String validateCode = String.valueOf(mValidateCode.getText());
        String password = String.valueOf(mPassword.getText());
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (TextUtils.isEmpty(validateCode)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (phone.length() < 11) {
            ToastUtils.showToast("手机号输入有误，请正确输入");
            return;
        }
        // The code must be exactly 6 characters, while the password needs at least 6 and the
        // watcher caps it at 16.
        if (validateCode.length() != 6) {
            ToastUtils.showToast("验证码输入有误，请正确输入");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showToast("请输入最少六位数密码");
            return;
        }
        // The capacity of 3 matches the three entries put below.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("phone", phone);
        params.put("code", validateCode);
        // The password is sent as the result of HashUtils.hash, like on the login screen.
        params.put("password", HashUtils.hash(password));
        register(params);
    }

    private void register(HashMap<String, Object> params) {
        ApiClient.getInstance().register(params, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                // The LoginBean from the response is posted as a UserLoginEvent before the screen
                // closes.
                EventBus.getDefault().post(new UserLoginEvent(data));
                finish();
            }

            @Override
            public void onError(String message) {
                // The callback's message is shown as is, and the screen stays open with its input
                // kept, so the user can submit again.
                ToastUtils.showToast(message);
            }
        });
    }
}
