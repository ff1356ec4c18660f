/*
 * Fetches the user-center data and shows it in the attached view when it arrives. A failed request
 * does nothing at all, so the view keeps its earlier state and receives no error signal.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.bean.UserBean;
import com.business.reader.contract.UserContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

public class UserPresenter extends BasePresenter<UserContract.View> implements UserContract.Presenter {
    @Override
    public void loadUser() {
        ApiClient.getInstance().getUserCenter(new ApiCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean value) {
                if (view != null) {
                    view.showUser(value);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
