/*
 * Signs a user in either by phone and password or through wx authorization, then passes the
 * resulting account on. Phone login validates the input, hashes the password and calls
 * presenter.login. The wx path asks WxLoginHelper for authorization, receives the outcome as a
 * PaymentQueryEvent on EventBus, fetches the profile, stores it in fields and calls
 * presenter.quickLogin. Both paths end in showAccount, which either posts a LoginEvent or, when
 * the account still needs a phone, opens BindPhoneActivity with the stored profile.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.business.reader.AppApplication;
import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseMvpActivity;
import com.business.reader.bean.LoginBean;
import com.business.reader.bean.wx.WxUserInfoBean;
import com.business.reader.event.LoginEvent;
import com.business.reader.event.PaymentQueryEvent;
import com.business.reader.event.UserLoginEvent;
import com.business.reader.contract.AccountContract;
import com.business.reader.presenter.LoginPresenter;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.utils.WxLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import util.HashUtils;
import util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements AccountContract.View, View.OnClickListener {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.forget_password)
    TextView mForgetPassword;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.register)
    TextView mRegister;
    @BindView(R.id.wx_login)
    ImageView mWxLogin;
    @BindView(R.id.user_agreement)
    TextView mUserAgreement;
    @BindView(R.id.private_agreement)
    TextView mPrivateAgreement;
    /**
     * Profile of the last wx user. onWxUserInfo fills it before quickLogin so that showAccount can
     * forward it to BindPhoneActivity; it stays null on the phone path.
     */
    private String avatarUrl;
    private String nickName;
    private String gender;
    private String unionId;
    private String openId;
    /**
     * Created on the first wx tap and reused for the profile fetch after authorization.
     */
    private WxLoginHelper wxLoginHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; both subscriber methods below need it.
        EventBus.getDefault().register(this);
        initEditText(mPassword);
        bindListeners();
    }

    private void bindListeners() {
        mLogin.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mWxLogin.setOnClickListener(this);
        mUserAgreement.setOnClickListener(this);
        mPrivateAgreement.setOnClickListener(this);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String passwordInput = editable == null ? null : editable.toString();
                // Same cap as the password reset screen: 17 or more characters are cut to 16, and
                // the re-fired watcher sees 16 and leaves the text alone.
                if (!TextUtils.isEmpty(passwordInput) && passwordInput.length() > 16) {
                    ToastUtils.showToast("最多输入十六位数密码");
                    mPassword.setText(passwordInput.substring(0, 16));
                    mPassword.setSelection(16);
                }
                updateLoginButton();
            }
        });
    }

    /**
     * Checks presence only, for the button colour; the lengths are checked in login.
     */
    private boolean isInputValid() {
        String phone = String.valueOf(mPhone.getText());
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String password = String.valueOf(mPassword.getText());
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return true;
    }

    private void updateLoginButton() {
        if (isInputValid()) {
            mLogin.setBackgroundResource(R.drawable.button_shape);
        } else {
            mLogin.setBackgroundResource(R.drawable.gray_button_shape);
        }
    }

    private void login() {
        String phone = String.valueOf(mPhone.getText());
        String password = String.valueOf(mPassword.getText());
        // Empty input returns without a message. After that the phone needs at least 11 characters
        // and the password at least 6, so a 5-character password shows the minimum-length toast
        // and sends nothing.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            return;
        } else if (phone.length() < 11) {
            ToastUtils.showToast("手机号输入有误，请正确输入");
            return;
        } else if (password.length() < 6) {
            ToastUtils.showToast("请输入最少六位数密码");
            return;
        }
        HashMap<String, Object> requestBody = new HashMap<>(2);
        requestBody.put("phone", phone);
        requestBody.put("password", HashUtils.hash(password));
        // The presenter answers through showAccount or showAccountError.
        presenter.login(requestBody);
    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("LoginPage");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.login:
                login();
                break;
            case R.id.register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.user_agreement:
                ActivityNavigator.openWeb(this, "http://admin.app.example/index/user", "用户协议");
                break;
            case R.id.private_agreement:
                ActivityNavigator.openWeb(this, "http://admin.app.example/index/privacy", "隐私协议");
                break;
            case R.id.wx_login:
                // Checked on every tap; without the app installed, the tap only shows a toast.
                if (!AppApplication.wxApi.isWXAppInstalled()) {
                    Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (wxLoginHelper == null) {
                    wxLoginHelper = new WxLoginHelper();
                }
                wxLoginHelper.sendAuthRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showAccount(LoginBean account) {
        // The tracking label follows needBindPhone alone, not the path the user took.
        if (account.needBindPhone) {
            UmengHelper.onEventWithLabel("UserLoginAction", "微信");
            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
            // These extras come from the fields set in onWxUserInfo.
            intent.putExtra("openId", openId);
            intent.putExtra("unionId", unionId);
            intent.putExtra("nickName", nickName);
            intent.putExtra("gender", gender);
            intent.putExtra("avatarUrl", avatarUrl);
            startActivity(intent);
            finish();
        } else {
            UmengHelper.onEventWithLabel("UserLoginAction", "手机号");
            // Other screens learn of the login through this event; this screen closes in both
            // branches.
            EventBus.getDefault().post(new LoginEvent(account));
            finish();
        }
    }

    @Override
    public void showAccountError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserLoginEvent event) {
        // Accounts that arrive over EventBus take the same route as presenter results.
        showAccount(event.getLoginBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLoginResult(PaymentQueryEvent event) {
        // Only events of type 0 are handled here; all other types are ignored.
        if (event == null || event.type != 0) {
            return;
        }
        switch (event.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_COMM:
                // Cancel and communication errors show the message carried in result.
                ToastUtils.showToast(event.result);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On success, result is passed to fetchUserInfo, whose callback continues in
                // onWxUserInfo. Error codes other than the three listed are ignored.
                wxLoginHelper.fetchUserInfo(event.result, wxUserInfoBean -> onWxUserInfo(wxUserInfoBean));
                break;
            default:
                break;
        }
    }

    private void onWxUserInfo(WxUserInfoBean wxUserInfoBean) {
        HashMap<String, Object> requestBody = new HashMap<>(5);
        this.openId = wxUserInfoBean.openid;
        this.unionId = wxUserInfoBean.unionid;
        this.nickName = wxUserInfoBean.nickname;
        this.avatarUrl = wxUserInfoBean.headimgurl;
        // The numeric sex field is stored as a string: 1 gives "1", 2 gives "2", and any other
        // value, such as 0, gives "0".
        switch (wxUserInfoBean.sex) {
            case 1:
                this.gender = "1";
                break;
            case 2:
                this.gender = "2";
                break;
            default:
                this.gender = "0";
        }

        // Only the two ids go to the server; the other profile fields wait in this activity for a
        // possible phone bind.
        requestBody.put("openId", wxUserInfoBean.openid);
        requestBody.put("unionId", wxUserInfoBean.unionid);
        presenter.quickLogin(requestBody);
    }
}
