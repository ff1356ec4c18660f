/*
 * Drives the recharge screens through four independent API calls: creating a recharge for a chosen
 * amount, fetching the amount list, getting a WeChat prepay for an order and checking an order's
 * pay status. Each success goes to its matching view method when a view is attached. Failures are
 * handled differently: a failed status check reports -1 through showRechargeResult, while the
 * other three only show a toast and leave the view untouched.
 */
package com.business.reader.presenter;

import com.business.reader.base.BasePresenter;
import com.business.reader.bean.RechargeBean;
import com.business.reader.bean.RechargeListBean;
import com.business.reader.bean.WxPrepayBean;
import com.business.reader.contract.RechargeContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import util.ToastUtils;

public class RechargePresenter extends BasePresenter<RechargeContract.View> implements RechargeContract.Presenter {
    @Override
    public void recharge(long order) {
        // The server's status value passes through unchanged; -1 is used here only for a failed
        // request, so the view must keep it apart from real status values.
        ApiClient.getInstance().getPayStatus(order, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                if (view != null) {
                    view.showRechargeResult(value);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showRechargeResult(-1);
                }
            }
        });
    }

    @Override
    public void loadRechargeList() {
        ApiClient.getInstance().getRechargeList(new ApiCallback<RechargeListBean>() {
            @Override
            public void onSuccess(RechargeListBean value) {
                if (view != null) {
                    view.showRechargeList(value);
                }
            }

            @Override
            public void onError(String msg) {
                // This toast appears even after the view has detached, because this branch does
                // not check the view.
                ToastUtils.showToast("获取充值列表失败，请稍后重试");
            }
        });
    }

    @Override
    public void payOrder(long order) {
        ApiClient.getInstance().prepayWeChat(order, new ApiCallback<WxPrepayBean>() {
            @Override
            public void onSuccess(WxPrepayBean value) {
                if (view != null) {
                    view.showWxPrepay(value);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast("获取支付订单失败，请稍后重试");
            }
        });
    }

    @Override
    public void selectAmount(int amount) {
        ApiClient.getInstance().createRecharge(amount, new ApiCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean value) {
                if (view != null) {
                    view.showRecharge(value);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast("获取充值订单失败，请稍后重试");
            }
        });
    }
}
