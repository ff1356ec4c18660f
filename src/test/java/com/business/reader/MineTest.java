/*
 * Drives the mine tab from the main screen to check what a guest and a logged-in user see and
 * where each menu row leads, then logs out from the settings screen. Each row tap is read back as
 * the short class name of the next started activity, so every assertion both performs a start and
 * consumes it. Logging out is then checked in three places: the stored session, the mine tab, and
 * the bookshelf, which must lose the book added while logged in.
 */
package com.business.reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.business.reader.bean.NullBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.SettingActivity;
import com.business.reader.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab for a guest and for a user, its menu, and logging out in the settings. */
public class MineTest extends AppTest {

    /** Taps a menu row and returns the name of the screen it started (null for none). */
    private static String tapRow(MainActivity main, int row) {
        // getNextStartedActivity removes the intent it returns, so each tap is judged on its own,
        // and a row that starts nothing yields null.
        clickItem(main.findViewById(R.id.menu_recycler), row);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The regex strips everything up to the last dot, so ".ui.activity.LoginActivity" becomes
        // "LoginActivity".
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void menuAsGuestAndAsUser() {
        MainActivity main = openMineTab();
        assertTrue(screen(main), screen(main).contains("立即登录"));
        // A guest sees the login prompt but neither the user name nor the recharge button.
        assertFalse(shown(main, R.id.user_name) || shown(main, R.id.recharge));
        // records, reward video, share and feedback need a login; help and settings do not
        for (int row : new int[]{0, 1, 2, 4}) {
            assertEquals("row " + row, "LoginActivity", tapRow(main, row));
        }
        // Row 5 opens the settings even for a guest.
        assertEquals("SettingActivity", tapRow(main, 5));
        main.findViewById(R.id.user_avatar).performClick();
        // For a guest, tapping the avatar must start the login screen; follow consumes that start.
        follow(main, LoginActivity.class);

        String phone = loginNewUser();
        // The mine tab refreshes after login asynchronously, so the test waits for the recharge
        // button instead of checking at once.
        waitUntil(() -> shown(main, R.id.recharge));
        // The display name is "书友" plus the phone from index 7 on, which is the last four digits
        // of an 11-digit number.
        assertTrue(screen(main).contains("书友" + phone.substring(7)));
        assertFalse(shown(main, R.id.immediately_login));
        assertEquals("RecordActivity", tapRow(main, 0));
        main.findViewById(R.id.user_avatar).performClick();
        // Once logged in, tapping the avatar starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logoutInSettings() {
        String phone = loginNewUser();
        boolean[] added = new boolean[1];
        // The book is put on the shelf through the API directly, so the test can later check that
        // logging out empties the shelf; 102 is the book SearchTest finds under the same title.
        ApiClient.getInstance().addToBookshelf(102, new ApiCallback<NullBean>() {
            public void onSuccess(NullBean value) {
                added[0] = true;
            }

            public void onError(String msg) {
            }
        });
        waitUntil(() -> added[0]);
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil(() -> screen(main).contains("星海归途"));
        main.findViewById(R.id.tab_mine).performClick();
        waitUntil(() -> screen(main).contains("书友" + phone.substring(7)));
        clickItem(main.findViewById(R.id.menu_recycler), 5);
        SettingActivity setting = follow(main, SettingActivity.class);
        assertTrue(shown(setting, R.id.logout));
        setting.findViewById(R.id.logout).performClick();
        // The 200 ms settle lets the logout's follow-up work run before the state checks.
        settle(200);
        assertTrue(setting.isFinishing());
        assertFalse(UserUtils.isLoggedIn());
        // After logout the stored token reads as the empty string, not null.
        assertEquals("", UserUtils.getAuthToken());
        assertTrue(screen(main), screen(main).contains("立即登录"));
        assertFalse(screen(main).contains("书友"));
        assertFalse(shown(main, R.id.recharge));
        main.findViewById(R.id.tab_bookshelf).performClick();
        settle(200);
        // The bookshelf falls back to its empty text and no longer lists the book added above.
        assertTrue(screen(main), screen(main).contains("书架空空如也"));
        assertFalse(screen(main).contains("星海归途"));
        // a guest's settings offer no logout
        clickItem(main.findViewById(R.id.menu_recycler), 5);
        assertFalse(shown(follow(main, SettingActivity.class), R.id.logout));
    }
}
