/*
 * Recharge MVP pair: the presenter loads the recharge options, recharges an amount, pays an
 * existing order and takes a selected amount. The view receives recharge parameters, the option
 * list, a WxPrepayBean and an integer result. recharge takes a long amount, while selectAmount
 * takes an int.
 */
package com.business.reader.contract;

import com.business.reader.bean.RechargeBean;
import com.business.reader.bean.RechargeListBean;
import com.business.reader.bean.WxPrepayBean;
import com.common.library.base.BaseContract;

public interface RechargeContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadRechargeList();

        void payOrder(long orderId);

        void recharge(long amount);

        void selectAmount(int amount);
    }


    interface View extends BaseContract.BaseView {

        void showRecharge(RechargeBean payParamBean);

        /**
         * 充值列表
         */
        void showRechargeList(RechargeListBean rechargeListBean);

        void showWxPrepay(WxPrepayBean wxPrepayBean);

        void showRechargeResult(Integer result);
    }
}
