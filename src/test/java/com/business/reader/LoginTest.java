/*
 * Covers logging in from the main screen: a full login restores the user's name, balance, avatar
 * and shelf, and the login form checks its fields and shows the server's rejection. Each test
 * first creates a user through loginNewUser and logs out. The login screen reached through
 * openLogin is then driven with typeText and press. Toasts read through ShadowToast show which
 * check fired. A server-side rejection leaves the screen open and the user logged out.
 */
package com.business.reader;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.reader.bean.NullBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password. */
public class LoginTest extends AppTest {

    @Test
    public void loginWithPhoneAndPassword() {
        String phone = loginNewUser();
        // the user has a book on the shelf and a reward of 5 in the balance
        int[] done = new int[1];
        ApiClient.getInstance().addToBookshelf(101, new ApiCallback<NullBean>() {
            public void onSuccess(NullBean v) {
                ApiClient.getInstance().finishTask("3000", true, new ApiCallback<Integer>() {
                    public void onSuccess(Integer coins) {
                        done[0] = coins;
                    }

                    public void onError(String msg) {
                    }
                });
            }

            public void onError(String msg) {
            }
        });
        waitUntil(() -> done[0] == 5);
        // Logging out before launching makes the main screen start logged out, which is why the
        // book title must be absent.
        UserUtils.logout();

        MainActivity main = launch(MainActivity.class, new Intent());
        settle(500);
        assertFalse(screen(main).contains("青石山下"));
        LoginActivity login = openLogin(main);
        typeText(login, R.id.phone, phone);
        typeText(login, R.id.password, "123456");
        press(login, R.id.login);
        // The login screen finishes itself only after a successful login.
        waitUntil(login::isFinishing);
        assertTrue(UserUtils.isLoggedIn());
        // The nickname is the prefix plus the phone from index 7 on, e.g. "13800138000" gives
        // "8000".
        waitUntil(() -> screen(main).contains("书友" + phone.substring(7)));
        assertEquals("5", ((TextView) main.findViewById(R.id.user_balance)).getText().toString());
        ImageView avatar = main.findViewById(R.id.user_avatar);
        // A drawable not created from a resource id means the loaded avatar has replaced the
        // built-in placeholder.
        waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() <= 0);
        press(main, R.id.tab_bookshelf);
        waitUntil(() -> screen(main).contains("青石山下"));
    }

    @Test
    public void loginChecksAndServerMessage() {
        String phone = loginNewUser();
        UserUtils.logout();
        LoginActivity login = openLogin(launch(MainActivity.class, new Intent()));
        typeText(login, R.id.phone, phone);
        // With the password still empty, pressing login shows no toast at all.
        press(login, R.id.login);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A seven-digit phone number fails the phone check. A five-character password then fails
        // the minimum of six.
        typeText(login, R.id.phone, "1380013");
        typeText(login, R.id.password, "123456");
        press(login, R.id.login);
        assertEquals("手机号输入有误，请正确输入", ShadowToast.getTextOfLatestToast());
        typeText(login, R.id.phone, phone);
        typeText(login, R.id.password, "12345");
        press(login, R.id.login);
        assertEquals("请输入最少六位数密码", ShadowToast.getTextOfLatestToast());
        // Seventeen characters trigger the maximum-length toast while typing, and the field keeps
        // only 16 of them.
        typeText(login, R.id.password, "65432109876543210");
        assertEquals("最多输入十六位数密码", ShadowToast.getTextOfLatestToast());
        assertEquals(16, ((EditText) login.findViewById(R.id.password)).length());
        // Spaces are dropped as they are typed, so "654 321" becomes "654321".
        typeText(login, R.id.password, "654 321");
        assertEquals("654321", ((EditText) login.findViewById(R.id.password)).getText().toString());
        press(login, R.id.login);
        // Waits for the server's reply to replace the last toast. The wrong password leaves the
        // screen open and the user logged out.
        waitUntil(() -> !"最多输入十六位数密码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号与密码不匹配"));
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLoggedIn());
    }
}
