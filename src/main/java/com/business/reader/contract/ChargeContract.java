/*
 * Charge MVP pair: requestCharge takes no arguments, and its outcome reaches the view as a single
 * ChargeBean through showCharge.
 */
package com.business.reader.contract;

import com.business.reader.bean.ChargeBean;
import com.common.library.base.BaseContract;

public interface ChargeContract {

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void requestCharge();
    }

    public interface View extends BaseContract.BaseView {

        void showCharge(ChargeBean chargeBean);
    }
}
