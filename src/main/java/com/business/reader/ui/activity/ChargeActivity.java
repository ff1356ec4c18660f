/*
 * Charge screen wired into the MVP base class with a NoOpPresenter. Its only visible behaviour is
 * logging the BuyPage event through UmengHelper when trackPage runs, since initView leaves the
 * screen untouched.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;

import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseMvpActivity;
import com.business.reader.contract.ChargeContract;
import com.business.reader.presenter.NoOpPresenter;

public class ChargeActivity extends BaseMvpActivity<ChargeContract.Presenter> {
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public ChargeContract.Presenter createPresenter() {
        return new NoOpPresenter();
    }


    @Override
    public void trackPage() {
        UmengHelper.onEvent("BuyPage");
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
