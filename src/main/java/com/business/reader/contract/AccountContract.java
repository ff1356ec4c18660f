/*
 * Pairs a presenter that takes login or quick-login parameters as a string-keyed map with a view
 * that gets back either the LoginBean or an error message.
 */
package com.business.reader.contract;

import com.business.reader.bean.LoginBean;
import com.common.library.base.BaseContract;

import java.util.HashMap;

public interface AccountContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void login(HashMap<String, Object> params);

        void quickLogin(HashMap<String, Object> params);
    }

    interface View extends BaseContract.BaseView {

        void showAccount(LoginBean loginBean);

        void showAccountError(String msg);
    }
}
