/*
 * Login MVP pair taking an account name and a password; the view gets the LoginBean on success or
 * a message on failure.
 */
package com.business.reader.contract;

import com.business.reader.bean.LoginBean;
import com.common.library.base.BaseContract;

/**
 * A class, and its nested types are package-private.
 */
public class LoginContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void login(String accountName, String pwd);
    }

    interface View extends BaseContract.BaseView {

        void showLogin(LoginBean loginBean);

        void showLoginError(String msg);
    }
}
