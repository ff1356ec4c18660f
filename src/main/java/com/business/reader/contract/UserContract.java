/*
 * User MVP pair: loadUser takes no arguments, and the view is handed the resulting UserBean
 * through showUser.
 */
package com.business.reader.contract;

import com.business.reader.bean.UserBean;
import com.common.library.base.BaseContract;

public interface UserContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadUser();
    }

    interface View extends BaseContract.BaseView {

        void showUser(UserBean userBean);
    }
}
