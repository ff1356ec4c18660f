/*
 * Satisfies the charge contract with a requestCharge that does nothing, so calling it sends no
 * request and never updates the view.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.contract.ChargeContract;

public class NoOpPresenter extends BasePresenter<ChargeContract.View> implements ChargeContract.Presenter {
    @Override
    public void requestCharge() {

    }
}
