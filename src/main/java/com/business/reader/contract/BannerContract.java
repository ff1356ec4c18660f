/*
 * Banner MVP pair: the presenter's argument-free loadBanners request is answered by the view
 * receiving a list of BannerBean.
 */
package com.business.reader.contract;

import com.business.reader.bean.BannerBean;
import com.common.library.base.BaseContract;

import java.util.List;

public interface BannerContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadBanners();
    }

    public interface View extends BaseContract.BaseView {

        void showBanners(List<BannerBean> beanList);
    }
}
