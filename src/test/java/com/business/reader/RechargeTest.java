/*
 * Runs the WeChat Pay recharge flow end to end against the test server. A logged-in user opens the
 * recharge screen from the mine tab and picks a package, and the request that would go to WeChat
 * is captured. WeChat's reply is then fed to WXPayEntryActivity, and the balance is credited only
 * when the server itself holds the order as paid. Two further tests fill the recharge log through
 * the API: one checks that it pages twenty records at a time, the other that a failed page can be
 * requested again.
 */
package com.business.reader;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.adapter.RecordAdapter;
import com.business.reader.bean.RechargeBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.RechargeActivity;
import com.business.reader.ui.activity.RecordActivity;
import com.business.reader.utils.UserUtils;
import com.business.reader.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge with WeChat Pay, and the recharge log. */
public class RechargeTest extends AppTest {

    /** The mine tab's recharge button, the packages loaded, the second one chosen and paid with WeChat. */
    private RechargeActivity payForSecondPackage(MainActivity main) {
        main.findViewById(R.id.recharge).performClick();
        RechargeActivity recharge = follow(main, RechargeActivity.class);
        // The package list loads asynchronously; once "30.00" appears, the prices are on screen.
        waitUntil(() -> screen(recharge).contains("30.00"));
        assertEquals("0只币", ((TextView) recharge.findViewById(R.id.account_balance)).getText().toString());
        recharge.findViewById(R.id.wx_pay).performClick();
        // Paying before choosing a package only shows a toast and sends nothing to WeChat.
        assertEquals("请先选择你要充值的金额", ShadowToast.getTextOfLatestToast());
        clickItem(recharge.findViewById(R.id.recycler), 1);
        recharge.findViewById(R.id.wx_pay).performClick();
        // the WeChat SDK hands the PayReq to the WeChat app
        PayReq req = new PayReq();
        // sentToWeChat returns the intent the SDK sent; its extras hold the serialized PayReq,
        // whose prepay id comes from the server and starts with "wx".
        req.fromBundle(sentToWeChat().getExtras());
        assertTrue(req.prepayId, req.prepayId.startsWith("wx"));
        return recharge;
    }

    /** WeChat's answer, handed to the app's callback screen as the SDK does after handleIntent. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The callback screen is launched with an empty intent and onResp is called on it
        // directly; errCode 0 is WeChat's success code.
        launch(WXPayEntryActivity.class, new Intent()).onResp(resp);
    }

    @Test
    public void paidOrderCreditsTheBalance() throws Exception {
        String phone = loginNewUser();
        installWeChat();
        MainActivity main = openMineTab();
        RechargeActivity recharge = payForSecondPackage(main);
        // The order is marked paid on the server before WeChat's answer arrives, because a success
        // answer alone is not enough for a credit, as the next test shows.
        assertTrue(server().markPaid(server().lastOrder(phone)));
        weChatAnswers(0);
        waitUntil(recharge::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        TextView balance = main.findViewById(R.id.user_balance);
        // After the second package is paid, the balance text goes from 0 to 3300.
        waitUntil(() -> balance.getText().toString().equals("3300"));
    }

    @Test
    public void unpaidOrderIsNotCredited() throws Exception {
        loginNewUser();
        installWeChat();
        RechargeActivity recharge = payForSecondPackage(openMineTab());
        // Clearing the toast record makes the later check see only toasts raised from WeChat's
        // answer onward.
        ShadowToast.reset();
        // A success code alone is not trusted: the screen stays open and no success toast appears.
        weChatAnswers(0);   // the app says paid, the server does not
        settle(500);
        assertFalse(recharge.isFinishing());
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsArePaged() {
        String phone = loginNewUser();
        // Twenty-one paid orders for package 1 fill the log, which makes one full page of 20 plus
        // one record left over.
        for (int i = 0; i < 21; i++) {
            RechargeBean[] order = new RechargeBean[1];
            ApiClient.getInstance().createRecharge(1, new ApiCallback<RechargeBean>() {
                @Override
                public void onSuccess(RechargeBean value) {
                    order[0] = value;
                }

                @Override
                public void onError(String msg) {
                    throw new AssertionError(msg);
                }
            });
            // Each answer is awaited before its order is marked paid, since the orderId is only
            // known from that answer.
            waitUntil(() -> order[0] != null);
            server().markPaid(String.valueOf(order[0].orderId));
        }
        MainActivity main = openMineTab();
        clickItem(main.findViewById(R.id.menu_recycler), 0);
        RecordActivity records = follow(main, RecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(screen(records), screen(records).contains("充值600只币") && screen(records).contains("+600只币"));
        SmartRefreshLayout refresh = records.findViewById(R.id.refresh);
        // autoLoadMore returns true while more can still be loaded; this second page brings the
        // one remaining record.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(refresh.autoLoadMore());
        settle(300);
        assertFalse(refresh.autoLoadMore());   // an empty page ends the log
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void failedPageCanBeLoadedAgain() {
        loginNewUser();
        boolean[] done = new boolean[1];
        // Finishing a task through the API gives the log a single entry, shown as "+5只币", before
        // the session is broken.
        ApiClient.getInstance().finishTask("3000", true, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitUntil(() -> done[0]);
        MainActivity main = openMineTab();
        String token = UserUtils.getAuthToken();
        UserUtils.saveToken("expired");   // the server no longer knows this session
        clickItem(main.findViewById(R.id.menu_recycler), 0);
        RecordActivity records = follow(main, RecordActivity.class);
        SmartRefreshLayout refresh = records.findViewById(R.id.refresh);
        // With the bad token the first page fails, and the list stays empty.
        settle(300);
        assertTrue(refresh.autoLoadMore());   // the page fails again
        settle(300);
        // Restoring the saved token lets the next attempt succeed without reopening the screen.
        UserUtils.saveToken(token);
        assertTrue(refresh.autoLoadMore());   // and loads once the session is back
        RecyclerView list = records.findViewById(R.id.recycler);
        waitUntil(() -> ((RecordAdapter) list.getAdapter()).getData().size() == 1);
        // The row text is bound after the data arrives, so the main looper is idled before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen(records), screen(records).contains("+5只币"));
    }
}
