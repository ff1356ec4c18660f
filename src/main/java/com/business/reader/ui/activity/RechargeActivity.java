/*
 * Shows the recharge amounts in a two-column grid with the account balance, and runs a WeChat
 * payment for the chosen amount. Tapping a cell highlights it and stores its id and position, and
 * the pay button passes that id to the presenter. The presenter answers through showRecharge,
 * which keeps the order id and sends it to payOrder, and through showWxPrepay, which copies the
 * prepay fields into a PayReq sent by AppApplication.wxApi. A PaymentQueryEvent on the event bus
 * then asks the presenter to check the stored order, and showRechargeResult reacts to the returned
 * status. The activity registers on the bus in initView and unregisters in onDestroy.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.business.reader.AppApplication;
import com.business.reader.R;
import com.business.reader.adapter.RechargeAdapter;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseMvpActivity;
import com.business.reader.bean.RechargeBean;
import com.business.reader.bean.RechargeListBean;
import com.business.reader.bean.WxPrepayBean;
import com.business.reader.event.PaymentQueryEvent;
import com.business.reader.event.UserRefreshEvent;
import com.business.reader.contract.RechargeContract;
import com.business.reader.presenter.RechargePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;

import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseMvpActivity<RechargePresenter> implements RechargeContract.View {
    @BindView(R.id.recycler)
    RecyclerView mRechargeList;
    @BindView(R.id.account_balance)
    TextView mAccountBalance;
    @BindView(R.id.wx_pay)
    Button mWxPay;
    private RechargeAdapter adapter;
    /**
     * -1 means no amount has been chosen yet, and the pay button refuses to continue while it
     * holds that value.
     */
    private int selectedId = -1;
    /**
     * Cell view highlighted last, kept so its background can be reset when another cell is tapped;
     * null before the first tap.
     */
    private View selectedView = null;
    /**
     * Position of the last tapped cell, read on success to label the analytics event; it stays 0
     * if no cell was tapped.
     */
    private int selectedPosition = 0;
    /**
     * Order id from the latest showRecharge; onPaymentQuery sends it back for the result check,
     * and it is 0 if no order was created yet.
     */
    private long orderId;

    @Override
    public void initView(Bundle bundle) {
        EventBus.getDefault().register(this);

        adapter = new RechargeAdapter();
        adapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter1, view, position) -> {
            selectedPosition = position;
            // Only one cell is highlighted at a time: the previous cell gets the plain shape back
            // before the tapped one gets the selected shape.
            if (selectedView != null) {
                selectedView.findViewById(R.id.recharge_container).setBackgroundResource(R.drawable.recharge_item_shape);
            }
            view.findViewById(R.id.recharge_container).setBackgroundResource(R.drawable.recharge_item_select_shape);
            selectedView = view;
            Object object = adapter1.getData().get(position);
            // An item that is not a RechargeList entry still moves the highlight but leaves
            // selectedId as it was.
            if (object instanceof RechargeListBean.RechargeList) {
                RechargeListBean.RechargeList item = (RechargeListBean.RechargeList) object;
                selectedId = item.id;
            }
        });
    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("RechargePage");
        // The grid and adapter are attached here, after initView has created the adapter, and the
        // list load starts only once the adapter is in place.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRechargeList.setLayoutManager(gridLayoutManager);
        mRechargeList.setAdapter(adapter);
        presenter.loadRechargeList();
        mWxPay.setOnClickListener(view -> {
            if (selectedId == -1) {
                ToastUtils.showToast("请先选择你要充值的金额");
            } else {
                presenter.selectAmount(selectedId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentQuery(PaymentQueryEvent event) {
        // The event's contents are not read; it only triggers the status check for the stored
        // orderId.
        if (event != null) {
            presenter.recharge(orderId);
        }
    }

    @Override
    public void showRechargeList(RechargeListBean rechargeListBean) {
        adapter.setNewData(rechargeListBean.list);
        mAccountBalance.setText(rechargeListBean.balance + "只币");
    }

    @Override
    public void showRecharge(RechargeBean rechargeBean) {
        // The order id is stored before payment is requested, so the PaymentQueryEvent that
        // follows checks this order.
        orderId = rechargeBean.orderId;
        presenter.payOrder(orderId);
    }

    @Override
    public void showWxPrepay(WxPrepayBean wxPrepayBean) {
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = wxPrepayBean.partnerid;
        payReq.prepayId = wxPrepayBean.prepayid;
        payReq.packageValue = wxPrepayBean.packageValue;
        payReq.nonceStr = wxPrepayBean.noncestr;
        payReq.timeStamp = wxPrepayBean.timestamp;
        payReq.sign = wxPrepayBean.sign;
        AppApplication.wxApi.sendReq(payReq);
    }

    @Override
    public void showRechargeResult(Integer status) {
        // Status 1 shows nothing and leaves the screen open, and any value outside -1 to 2 falls
        // through with no effect.
        switch (status) {
            case -1: // 充值失败
                ToastUtils.showToast("充值失败，请确认后重试");
                break;
            case 0: // 取消充值
                ToastUtils.showToast("您已取消充值");
                break;
            case 1:
                break;
            case 2: // 充值成功
                // The analytics label is the num of the item at selectedPosition, or "0" when
                // there is no item. Example: tapping the second cell sets selectedPosition to 1,
                // so that item's num becomes the label.
                RechargeListBean.RechargeList rechargeList = adapter == null ? null : (RechargeListBean.RechargeList) adapter.getItemOrNull(selectedPosition);
                UmengHelper.onEventWithLabel("RechargeAction", "" + (rechargeList == null ? 0 : rechargeList.num));
                ToastUtils.showToast("充值成功");
                // The UserRefreshEvent is posted before finish, so its subscribers learn of the
                // completed recharge while this screen closes.
                EventBus.getDefault().post(new UserRefreshEvent());
                finish();
                break;
        }
    }
}
