/*
 * Runs two login flows, a regular one and a quick one, which differ only in which ApiClient call
 * receives the caller's parameter map. Both send a successful LoginBean to showAccount and the
 * error message to showAccountError. Both skip the view once it has detached. The map is passed on
 * as given, so the caller decides its keys and values.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.bean.LoginBean;
import com.business.reader.contract.AccountContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<AccountContract.View> implements AccountContract.Presenter {
    @Override
    public void login(HashMap<String, Object> params) {
        ApiClient.getInstance().login(params, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean value) {
                if (view != null) {
                    view.showAccount(value);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showAccountError(msg);
                }
            }
        });
    }

    @Override
    public void quickLogin(HashMap<String, Object> params) {
        ApiClient.getInstance().quickLogin(params, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean value) {
                if (view != null) {
                    view.showAccount(value);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showAccountError(msg);
                }
            }
        });
    }
}
