/*
 * Lets a user attach a phone number to the account named by the openId and profile extras in the
 * launching Intent. Text watchers on the three fields repaint the bind button and the code link as
 * the user types. The code link starts a countdown for the entered number, and the bind button
 * runs the checks in submitBind before bindPhone sends the request. On success a LoginEvent is
 * posted on the default EventBus and the screen closes; on failure the server's message is shown
 * as a toast.
 */
package com.business.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.bean.LoginBean;
import com.business.reader.event.LoginEvent;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.widget.ValidateCodeView;

import util.HashUtils;
import util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.validate_code)
    EditText mValidateCode;
    @BindView(R.id.get_validate_code)
    ValidateCodeView mGetValidateCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.bind)
    Button mBind;

    private String openId;
    private String unionId;
    private String nickName;
    private String gender;
    private String avatarUrl;

    /**
     * These keys name both the Intent extras read in initView and the request fields, so one
     * string serves both sides.
     */
    public static final String OPEN_ID_KEY = "openId";
    public static final String UNION_ID_KEY = "unionId";
    public static final String NICK_NAME_KEY = "nickName";
    public static final String GENDER_KEY = "gender";
    public static final String AVATAR_URL_KEY = "avatarUrl";


    private void bindClickListeners() {
        mGetValidateCode.setOnClickListener(this);
        mBind.setOnClickListener(this);
    }

    /**
     * 判断输入是否完整
     */
    private boolean isInputValid() {
        String phoneNum = String.valueOf(mPhone.getText());
        String validateCode = String.valueOf(mValidateCode.getText());
        String passWord = String.valueOf(mPassword.getText());

        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        if (TextUtils.isEmpty(validateCode)) {
            return false;
        }
        if (TextUtils.isEmpty(passWord)) {
            return false;
        }
        return true;
    }

    /**
     * This only changes the background and the button stays clickable, so submitBind repeats every
     * check.
     */
    private void updateBindButton() {
        if (isInputValid()) {
            mBind.setBackgroundResource(R.drawable.button_shape);
        } else {
            mBind.setBackgroundResource(R.drawable.gray_button_shape);
        }
    }

    private void submitBind() {
        String phoneNum = String.valueOf(mPhone.getText());
        String validateCode = String.valueOf(mValidateCode.getText());
        String passWord = String.valueOf(mPassword.getText());
        // Empty fields return without a toast; only length errors get one.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(validateCode) || TextUtils.isEmpty(passWord)) {
            return;
        }
        // Phone numbers shorter than 11 characters are rejected, but longer ones pass. For
        // example, a 10-character entry gets the toast and a 12-character entry goes on.
        if (phoneNum.length() < 11) {
            ToastUtils.showToast("手机号输入有误，请正确输入");
            return;
        }
        // The code must be exactly 6 characters and the password at least 6. The password's upper
        // bound of 16 is enforced by its watcher in initView.
        if (validateCode.length() != 6) {
            ToastUtils.showToast("验证码输入有误，请正确输入");
            return;
        }
        if (passWord.length() < 6) {
            ToastUtils.showToast("请输入最少六位数密码");
            return;
        }

        HashMap<String,Object> map = new HashMap<>();
        map.put("phone",phoneNum);
        map.put("code",validateCode);
        // Only the hashed password goes into the request, never the typed text.
        map.put("password", HashUtils.hash(passWord));
        // openId is added even when the Intent lacked it, which leaves a null value in the map.
        // The other profile fields are added only when non-empty.
        map.put(OPEN_ID_KEY, openId);
        if(!TextUtils.isEmpty(unionId)){
            map.put(UNION_ID_KEY, unionId);
        }
        if(!TextUtils.isEmpty(nickName)){
            map.put(NICK_NAME_KEY, nickName);
        }
        if(!TextUtils.isEmpty(gender)){
            map.put(GENDER_KEY, gender);
        }
        if(!TextUtils.isEmpty(avatarUrl)){
            map.put(AVATAR_URL_KEY, avatarUrl);
        }
        bindPhone(map);
    }

    @Override
    public void finish() {
        super.finish();
        //页面关闭时关闭倒计时
        if (mGetValidateCode != null) {
            mGetValidateCode.resetCountdown();
        }
    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("PhoneBindPage");
    }

    @Override
    public void onClick(View v) {
        // Only the code link and the bind button get this listener, through bindClickListeners.
        switch (v.getId()) {
            case R.id.get_validate_code://点击获取验证码
                String phoneNum = String.valueOf(mPhone.getText());
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast("手机号输入有误，请正确输入");
                    return;
                }
                // This uses the same length rule as submitBind: fewer than 11 characters stops the
                // countdown from starting.
                if (phoneNum.length() < 11) {
                    ToastUtils.showToast("手机号输入有误，请正确输入");
                    return;
                }
                //开始计时
                mGetValidateCode.startCountdown(0, phoneNum);
                break;
            case R.id.bind://点击绑定
                submitBind();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initEditText(mPassword);
        bindClickListeners();

        Intent intent = getIntent();
        if (intent != null) {
            openId = intent.getStringExtra(OPEN_ID_KEY);
            unionId = intent.getStringExtra(UNION_ID_KEY);
            nickName = intent.getStringExtra(NICK_NAME_KEY);
            gender = intent.getStringExtra(GENDER_KEY);
            avatarUrl = intent.getStringExtra(AVATAR_URL_KEY);
        }

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = s == null ? null : s.toString();
                // The code link takes the first color only at exactly 11 characters. At 12 or more
                // it takes the second color, even though the click handler accepts that length.
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                    if (mGetValidateCode != null) {
                        mGetValidateCode.setTextColor(0xFF3484FF);
                    }
                } else {
                    if (mGetValidateCode != null) {
                        mGetValidateCode.setTextColor(0xFF8E8E93);
                    }
                }
                // This runs on every phone edit, so the button background tracks all three fields.
                updateBindButton();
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
                updateBindButton();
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
                String content = s == null ? null : s.toString();
                // Truncates to 16 characters. Pasting 20 characters shows the toast and setText
                // keeps the first 16. That fires this watcher again with length 16, so it does not
                // loop, and setSelection(16) puts the cursor at the end.
                if (!TextUtils.isEmpty(content) && content.length() > 16) {
                    ToastUtils.showToast("最多输入十六位数密码");
                    mPassword.setText(content.substring(0, 16));
                    mPassword.setSelection(16);
                }
                updateBindButton();
            }
        });
    }

    //绑定手机
    private void bindPhone(HashMap<String,Object> map){
        // Logs only the map's key names, not its values.
        ReaderLog.debugWithTag("BindPhoneActivity", "bindPhone=" + map.keySet());
        ApiClient.getInstance().bindMobile(map, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                // Subscribers receive the LoginBean from the server; finish then also resets the
                // countdown.
                EventBus.getDefault().post(new LoginEvent(data));
                ToastUtils.showToast("手机号绑定成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                // The server's message is shown as is, and the screen stays open for another try.
                ToastUtils.showToast(msg);
            }
        });
    }

}
