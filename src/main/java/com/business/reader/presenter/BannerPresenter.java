/*
 * Fetches the banner list and hands it to the attached view. A failed fetch is ignored, so the
 * view keeps whatever it showed before.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.bean.BannerBean;
import com.business.reader.contract.BannerContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import java.util.List;

public class BannerPresenter extends BasePresenter<BannerContract.View> implements BannerContract.Presenter {
    @Override
    public void loadBanners() {
        ApiClient.getInstance().getBanners(new ApiCallback<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> value) {
                view.showBanners(value);
            }

            // The view is not told that the load failed, and no message is logged.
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
