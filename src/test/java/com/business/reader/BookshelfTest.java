/*
 * Drives the bookshelf tab of the main screen through its empty state, pull-to-refresh, load-more,
 * opening a book, and clearing and reloading around logout and login. Books are put on the shelf
 * through the same API client the app uses, outside the UI, so the tab only lists them after a
 * refresh or a reload triggered by a login event. Every step that depends on a server reply waits
 * for a condition on the screen or the adapter before asserting. The count helper and addToShelf
 * are shared by the tests, and addToShelf needs a logged-in user first.
 */
package com.business.reader;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.business.reader.adapter.BookshelfAdapter;
import com.business.reader.bean.LoginBean;
import com.business.reader.bean.NullBean;
import com.business.reader.event.LoginEvent;
import com.business.reader.event.LogoutEvent;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import util.HashUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab. */
public class BookshelfTest extends AppTest {

    /**
     * Reads the size of the adapter's data list rather than the grid's children, so it counts
     * every loaded book, not only the rows laid out. It assumes the grid's adapter is a
     * BookshelfAdapter.
     */
    private static int count(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.bookshelf_recycler);
        return ((BookshelfAdapter) grid.getAdapter()).getData().size();
    }

    /** Puts books on the logged-in user's shelf, as another device of the same user would. */
    static void addToShelf(long... bookIds) {
        // Counts successful replies; any error reply throws an AssertionError and fails the test.
        AtomicInteger answers = new AtomicInteger();
        for (long id : bookIds) {
            ApiClient.getInstance().addToBookshelf(id, new ApiCallback<NullBean>() {
                @Override
                public void onSuccess(NullBean value) {
                    answers.incrementAndGet();
                }

                @Override
                public void onError(String msg) {
                    throw new AssertionError(msg);
                }
            });
            // one at a time, so the shelf keeps this order (newest first)
            int added = answers.get() + 1;
            // added is the reply count expected after this book, e.g. 2 for the second id. Waiting
            // for it before the next call keeps the requests from overlapping.
            waitUntil(() -> answers.get() == added);
        }
    }

    @Test
    public void emptyShelfButtonGoesToLibrary() {
        // A fresh launch with no login must show the empty-shelf message. Its button switches the
        // main pager to index 1, the library tab.
        MainActivity main = launch(MainActivity.class, new Intent());
        settle(300);
        assertTrue(screen(main), screen(main).contains("书架空空如也"));
        main.findViewById(R.id.to_library).performClick();
        settle(100);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void refreshMoreAndOpen() {
        MainActivity main = launch(MainActivity.class, new Intent());
        loginNewUser();
        settle(300); // the shelf's reload on login lands first
        // Book 202 is added last, so it is the newest and must sit at position 0. This is checked
        // when the first cell is tapped.
        addToShelf(101, 202);
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh);
        // autoRefresh returns whether a refresh actually started, so asserting it proves the
        // layout was idle.
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> count(main) == 2);
        assertTrue(screen(main), screen(main).contains("锦绣茶坊") && screen(main).contains("青石山下"));

        // the next page is empty: nothing is listed twice
        assertTrue(refresh.autoLoadMore());
        settle(500);
        assertEquals(2, count(main));
        // A refresh can only start once the load-more before it has ended.
        assertTrue("loading has finished", refresh.autoRefresh());
        settle(500);

        RecyclerView grid = main.findViewById(R.id.bookshelf_recycler);
        // Position 0 is book 202, so the detail screen must receive 202 as its bookId extra.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(202L, detail.getLongExtra("bookId", 0));
    }

    @Test
    public void logoutClearsAndLoginReloads() {
        MainActivity main = launch(MainActivity.class, new Intent());
        String phone = loginNewUser();
        settle(300);
        addToShelf(301);
        ((SmartRefreshLayout) main.findViewById(R.id.refresh)).autoRefresh();
        waitUntil(() -> count(main) == 1);

        // Logging out alone does not touch the tab. The LogoutEvent is what makes it drop its list
        // and show the empty-shelf message.
        UserUtils.logout();
        EventBus.getDefault().post(new LogoutEvent());
        settle(100);
        assertTrue(screen(main), screen(main).contains("书架空空如也"));

        // logs in as the login screen does: the LoginEvent alone must carry the new token
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The API takes the hashed password; "123456" is the password new users log in with, as
        // LoginTest also types it.
        params.put("password", HashUtils.hash("123456"));
        AtomicReference<LoginBean> bean = new AtomicReference<>();
        ApiClient.getInstance().login(params, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean value) {
                bean.set(value);
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitUntil(() -> bean.get() != null);
        EventBus.getDefault().post(new LoginEvent(bean.get()));
        // Book 301 was put on this user's shelf before logout. Its title can only come back
        // through a reload that uses the token carried by the posted LoginBean.
        waitUntil(() -> screen(main).contains("山河旧事"));
    }
}
