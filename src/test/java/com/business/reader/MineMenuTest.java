/*
 * Covers the rows of the mine tab's menu: reward video, share, help and feedback, plus sharing
 * from a book's detail screen. tapMenu clicks a row by index, with rows 1 to 4 used here.
 * tapChannel clicks a channel in the latest share dialog. weChatAnswers feeds a reply into the
 * app's WeChat callback screen the way the SDK would. The share test depends on installWeChat and
 * sentToWeChat to make WeChat resolvable and to capture the intent the app sends it.
 */
package com.business.reader;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.FeedbackActivity;
import com.business.reader.ui.activity.HelpActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine menu's reward video, share, help and feedback. */
public class MineMenuTest extends AppTest {

    private static void tapMenu(MainActivity main, int row) {
        // Rows used here: 1 reward video, 2 share, 3 help, 4 feedback.
        clickItem(main.findViewById(R.id.menu_recycler), row);
    }

    private static void waitForToast(String text) {
        // Toasts are read through ShadowToast, so the wait ends as soon as the latest toast has
        // this text.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rewardVideoPaysUntilTheDailyLimit() {
        loginNewUser();
        MainActivity main = openMineTab();
        TextView balance = main.findViewById(R.id.user_balance);
        // Each video pays 5, so after each tap the balance must read 5, 10, 15, 20 and then 25.
        // Resetting first makes the wait see a new toast, even though every reward toast has the
        // same text.
        for (int coins = 5; coins <= 25; coins += 5) {
            ShadowToast.reset();
            tapMenu(main, 1);
            waitForToast("恭喜您获得5只币，已存入您的账户，请注意查收。");
            String expected = String.valueOf(coins);
            waitUntil(() -> balance.getText().toString().equals(expected));
        }
        // A sixth tap after 25 must hit the daily limit toast.
        tapMenu(main, 1);
        waitForToast("已达到当天奖励上限，请明天再来观看吧！");
    }

    /** Taps a channel of the share dialog on screen. */
    private static void tapChannel(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.share_grid);
        // Without this the GridView has no child views, so getChildAt(position) would return null.
        // The position is passed as the item id too.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** WeChat's answer to a share, handed to the app's callback screen as the SDK does. */
    private void weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The test expects the success toast for errCode 0 and the failure toast for -2.
        resp.errCode = errCode;
        launch(WXEntryActivity.class, new Intent()).onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareToWeChat() throws Exception {
        loginNewUser();
        MainActivity main = openMineTab();
        tapMenu(main, 2);
        tapChannel(0);
        // With WeChat not installed, channel 0 only toasts an install prompt.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        tapChannel(0);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilding the request from the sent intent's extras exposes the scene, title and link
        // the app chose.
        req.fromBundle(sentToWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("示例书屋", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://admin.reader.example/"));
        weChatAnswers(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        tapChannel(1);
        req.fromBundle(sentToWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        weChatAnswers(-2);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        tapChannel(2);
        // Channel 2 here, and channel 3 in the detail screen, only show a coming-soon toast.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookDetailSharesToo() {
        loginNewUser();
        MainActivity main = launch(MainActivity.class, new Intent());
        ActivityNavigator.openBookDetail(main, 101);
        BookDetailActivity detail = follow(main, BookDetailActivity.class);
        detail.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapChannel(3);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSent() {
        loginNewUser();
        MainActivity main = openMineTab();
        tapMenu(main, 4);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.suggest_content);
        // Compares the server's stored feedback count before and after, so a blank entry must not
        // add anything.
        int before = server().feedback().size();
        text.setText("   ");
        feedback.findViewById(R.id.commit).performClick();
        settle(300);   // blank text is not sent
        assertEquals(before, server().feedback().size());
        // The nanoTime suffix makes the text unique to this run, so the contains check cannot
        // match older feedback.
        String idea = "希望增加夜间模式 " + System.nanoTime();
        text.setText(idea);
        feedback.findViewById(R.id.commit).performClick();
        waitForToast("你的意见我们已收到，感谢你的支持");
        assertTrue(server().feedback().contains(idea));
        // After a successful send the input field is cleared.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void helpPageOpensLoggedOut() {
        // No login is done here, so the help page must load its URL even for a logged-out user.
        MainActivity main = openMineTab();
        tapMenu(main, 3);
        HelpActivity help = follow(main, HelpActivity.class);
        WebView web = help.findViewById(R.id.ask_web);
        assertEquals("http://admin.app.example/index/problem", shadowOf(web).getLastLoadedUrl());
    }
}
