/*
 * Drives the app under Robolectric through WeChat sign-in: the login screen is opened from
 * MainActivity, the WeChat button is tapped, and a SendAuth.Resp is handed straight to
 * WXEntryActivity.onResp as the WeChat app would hand it. The first test takes a never-used auth
 * code through to BindPhoneActivity and binds a new phone with the code the test server recorded
 * for it. It then logs out and replays the same code to show that the bound account skips the bind
 * step. The second test checks that nothing starts while WeChat is absent, and that a cancelled
 * answer leaves the user on the login screen and logged out.
 */
package com.business.reader;

import android.content.Intent;
import android.widget.EditText;

import com.business.reader.ui.activity.BindPhoneActivity;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.UserUtils;
import com.business.reader.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login, then bind a phone. The WeChat app is a host this machine lacks: the test
 * installs it (AppTest.installWeChat) and hands the answer WeChat would give to the wxapi
 * activity, as the SDK does after handleIntent.
 */
public class WxLoginTest extends AppTest {

    /**
     * Static, so the count goes on across test instances; adding it to nanoTime keeps two codes
     * made in the same nanosecond apart.
     */
    private static int codes;

    /** The app's start, the mine tab, login, then the WeChat button. */
    private LoginActivity tapWeChat(MainActivity main) {
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.wx_login).performClick();
        settle(200);
        return login;
    }

    /** WeChat's answer to the auth request, handed to the app's wxapi activity. */
    private void answer(int errCode, String code) {
        sentToWeChat();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // A new WXEntryActivity is launched for each answer, and onResp is called on it directly
        // instead of going through handleIntent.
        launch(WXEntryActivity.class, new Intent()).onResp(resp);
    }

    @Test
    public void weChatLoginThenBindPhone() throws Exception {
        installWeChat();
        MainActivity main = launch(MainActivity.class, new Intent());
        LoginActivity login = tapWeChat(main);
        // A code no earlier run has used, so this first login has to pass through the bind step;
        // the second login below replays it.
        String code = "wxcode" + System.nanoTime() + (codes++);
        answer(BaseResp.ErrCode.ERR_OK, code);
        // follow needs the started activity, so the test waits for login to start one before it
        // follows.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        assertTrue(login.isFinishing());
        String phone = newPhone();
        ((EditText) bind.findViewById(R.id.phone)).setText(phone);
        bind.findViewById(R.id.get_validate_code).performClick();
        // The validation code comes from what the test server recorded for this phone, not from an
        // SMS.
        waitUntil(() -> server().lastCode(phone) != null);
        ((EditText) bind.findViewById(R.id.validate_code)).setText(server().lastCode(phone));
        ((EditText) bind.findViewById(R.id.password)).setText("123456");
        bind.findViewById(R.id.bind).performClick();
        waitUntil(bind::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtils.isLoggedIn());
        waitUntil(() -> screen(main).contains("微信用户"));

        // the bound WeChat user logs in at once next time
        UserUtils.logout();
        LoginActivity again = tapWeChat(main);
        answer(BaseResp.ErrCode.ERR_OK, code);
        waitUntil(again::isFinishing);
        assertTrue(UserUtils.isLoggedIn());
        // Nothing was started after this login, which shows that a WeChat user who is already
        // bound skips BindPhoneActivity.
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void weChatMissingOrCancelled() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        LoginActivity login = tapWeChat(main);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // This checks the whole application, not only the login screen, so no WeChat request or
        // other screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        installWeChat();
        login.findViewById(R.id.wx_login).performClick();
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        settle(200);
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
        // After a cancel the login screen stays open so the user can try again.
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLoggedIn());
    }
}
