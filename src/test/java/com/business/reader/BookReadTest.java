/*
 * Walks the reader from the app's start, through the detail screen or the catalog, and checks page
 * turns across chapters, the menu's progress, chapter and settings panels, the kept place and
 * settings, and the login and recharge screens that refused chapters lead to. The page on screen
 * is the first fully visible item of book_read_view after frames has run 600 ms of looper time.
 * Taps go to the children of click_view by index, and turnTo and turnUntilStarted give up after
 * eight turns. detail is a field so read can open the reader again from the same detail screen.
 */
package com.business.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.bean.RechargeBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.ui.activity.BookChapterActivity;
import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.BookReadActivity;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.RechargeActivity;
import com.business.reader.utils.ActivityNavigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader (BookReadActivity, BookReadView), from the app's start. */
@Config(qualifiers = "w320dp-h480dp")
public class BookReadTest extends AppTest {

    /**
     * Child indexes in click_view for the previous-page, menu and next-page areas; tap relies on
     * this order.
     */
    private static final int PREV = 0, MENU = 1, NEXT = 2;
    /**
     * Set by openFromDetail or by a test that opens the detail screen itself; read needs it set.
     */
    private BookDetailActivity detail;

    /** From the app's start: the book's detail screen, then its read button. */
    private BookReadActivity openFromDetail(long bookId) {
        MainActivity main = launch(MainActivity.class, new Intent());
        ActivityNavigator.openBookDetail(main, bookId);
        detail = follow(main, BookDetailActivity.class);
        waitUntil(() -> screen(detail).contains("共4章"));
        return read();
    }

    private BookReadActivity read() {
        detail.findViewById(R.id.read).performClick();
        // follow takes the intent the read button started, then shown waits for text on the page.
        return shown(follow(detail, BookReadActivity.class));
    }

    private static BookReadActivity shown(BookReadActivity reader) {
        // An empty page means the pages are not laid out or the chapter has not arrived yet.
        waitUntil(() -> !page(reader).isEmpty());
        return reader;
    }

    private static void frames() {
        // Moves the main looper's clock 600 ms so what the reader posted for that span runs before
        // the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String title(Activity reader) {
        return ((TextView) reader.findViewById(R.id.book_read_title)).getText().toString();
    }

    private static TextView pageView(Activity reader) {
        frames();
        RecyclerView pages = reader.findViewById(R.id.book_read_view);
        LinearLayoutManager lm = (LinearLayoutManager) pages.getLayoutManager();
        // During a scroll no item may be fully visible; the position is then -1, the view null,
        // and page gives an empty string.
        return (TextView) lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition());
    }

    /** The text of the page on screen. */
    private static String page(Activity reader) {
        TextView v = pageView(reader);
        return v == null ? "" : v.getText().toString();
    }

    /** Taps a third of the page (dismissing the first-run guide first). */
    private static void tap(Activity reader, int third) {
        ViewGroup click = reader.findViewById(R.id.click_view);
        // A single child is taken as the guide being up; after its click the three areas are
        // expected at indexes 0 to 2.
        if (click.getChildCount() == 1) {
            click.getChildAt(0).performClick();
        }
        click.getChildAt(third).performClick();
        frames();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        frames();
    }

    /** Turns pages one way until the title names the chapter (a few turns at most). */
    private static void turnTo(Activity reader, int third, String chapter) {
        // The bound makes a chapter that never comes fail on the assertion below instead of
        // looping forever.
        for (int i = 0; i < 8 && !title(reader).equals(chapter); i++) {
            tap(reader, third);
            // settle lets a chapter fetched from the server arrive between turns.
            settle(300);
        }
        assertEquals(chapter, title(reader));
    }

    /** Turns pages forward until the reader starts another screen. */
    private static Intent turnUntilStarted(Activity reader, Class<?> cls) {
        Intent next = null;
        for (int i = 0; i < 8 && next == null; i++) {
            tap(reader, NEXT);
            settle(300);
            // Checked after every turn because a refused chapter shows up as a started screen, not
            // in the title.
            next = shadowOf(reader).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks row i of the chapter list under root. */
    private static void chapterRow(View root, int i) {
        clickItem(find(root, RecyclerView.class), i);
        frames();
    }

    /**
     * Depth-first search for the first view of the class, the root included; null when none
     * matches.
     */
    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void opensFromDetailAtFirstPageOrAtCatalogChapter() {
        BookReadActivity reader = openFromDetail(101);
        assertEquals("第一章 山门", title(reader));
        assertTrue(page(reader), page(reader).startsWith("　　青石山下有一座小镇"));

        // The detail screen stays alive under the reader and can still be tapped.
        click(detail, R.id.all_chapter_parent);
        BookChapterActivity catalog = follow(detail, BookChapterActivity.class);
        waitUntil(() -> screen(catalog).contains("第二章 旧剑"));
        // Row 1 is the second chapter; the catalog opens a new reader at it.
        chapterRow(catalog.findViewById(R.id.book_chapters_view), 1);
        reader = shown(follow(catalog, BookReadActivity.class));
        assertEquals("第二章 旧剑", title(reader));
        assertTrue(page(reader), page(reader).startsWith("　　竹林深处"));
    }

    @Test
    public void pagesTurnIntoNextChapterAndBack() {
        BookReadActivity reader = openFromDetail(101);
        turnTo(reader, NEXT, "第二章 旧剑");
        assertTrue(page(reader), page(reader).startsWith("　　竹林深处"));
        // One turn back from a chapter's first page goes to the previous chapter, checked by text
        // from its end rather than its start.
        tap(reader, PREV);
        assertEquals("第一章 山门", title(reader));
        assertTrue(page(reader), page(reader).contains("毛竹"));
    }

    @Test
    public void chapterAheadStillLoadsAfterTurningBackIntoTheOneBefore() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ActivityNavigator.openBookDetail(main, 101);
        detail = follow(main, BookDetailActivity.class);
        waitUntil(() -> screen(detail).contains("共4章"));
        click(detail, R.id.all_chapter_parent);
        BookChapterActivity catalog = follow(detail, BookChapterActivity.class);
        waitUntil(() -> screen(catalog).contains("第二章 旧剑"));
        chapterRow(catalog.findViewById(R.id.book_chapters_view), 1);
        BookReadActivity reader = shown(follow(catalog, BookReadActivity.class));
        // Turning back loads the first chapter into the reader ahead of the second.
        turnTo(reader, PREV, "第一章 山门");
        // Turning forward must pass the second chapter into the locked third; for a guest that
        // request starts LoginActivity, which proves it was made.
        turnUntilStarted(reader, LoginActivity.class);   // the third chapter was asked for
    }

    @Test
    public void placeIsRestoredOnReopen() {
        BookReadActivity reader = openFromDetail(101);
        turnTo(reader, NEXT, "第二章 旧剑");
        tap(reader, NEXT);
        String chapter = title(reader), shown = page(reader);
        // Back finishes the reader, and read opens a new one from the same detail screen.
        reader.onBackPressed();
        reader = read();
        assertEquals(chapter, title(reader));
        // The same page, not just the same chapter, must come back.
        assertEquals(shown, page(reader));
        turnTo(reader, PREV, "第一章 山门");      // loads the chapter before, at its last page
        assertTrue(page(reader), page(reader).contains("毛竹"));
    }

    @Test
    public void menuPicksChapterAndPage() {
        BookReadActivity reader = openFromDetail(101);
        String first = page(reader);
        tap(reader, MENU);
        // progress opens the progress panel and progress_right_view moves to the chapter's end, as
        // the 100.0% below expects.
        click(reader, R.id.progress);
        click(reader, R.id.progress_right_view);
        assertNotEquals(first, page(reader));
        assertEquals("第一章 山门", title(reader));
        assertEquals("100.0%", ((TextView) reader.findViewById(R.id.read_progress)).getText().toString());

        tap(reader, MENU);          // closes the progress panel
        tap(reader, MENU);
        click(reader, R.id.menu);
        chapterRow(reader.findViewById(R.id.chapters_view), 1);
        waitUntil(() -> title(reader).equals("第二章 旧剑"));
        assertTrue(page(reader), page(reader).startsWith("　　竹林深处"));

        tap(reader, MENU);
        click(reader, R.id.menu);
        chapterRow(reader.findViewById(R.id.chapters_view), 2);   // locked, logged out
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        click(reader, R.id.chapters_view);      // a tap beside the list closes it
        // With the panels closed, back finishes the reader.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void settingsRecutPagesAndAreKept() {
        BookReadActivity reader = openFromDetail(101);
        String before = page(reader);
        TextView size = reader.findViewById(R.id.word_size_size);
        // The expected size is one step above what the panel shows before the change.
        int newSize = Integer.parseInt(size.getText().toString()) + 1;
        tap(reader, MENU);
        click(reader, R.id.setting);
        click(reader, R.id.word_size_up);
        click(reader, R.id.word_style_1);
        click(reader, R.id.read_bg_2);
        String after = page(reader);
        // The index of the first newline is the first row's length; the larger size must shorten
        // it.
        assertTrue(after.indexOf('\n') < before.indexOf('\n'));   // fewer characters a row
        tap(reader, MENU);
        tap(reader, MENU);
        click(reader, R.id.bright);
        click(reader, R.id.bright_right_view);
        // The brightness the panel set is kept to compare with the reopened reader.
        float bright = reader.getWindow().getAttributes().screenBrightness;

        reader.onBackPressed();
        reader = read();
        assertEquals("" + newSize, ((TextView) reader.findViewById(R.id.word_size_size)).getText().toString());
        assertEquals(after, page(reader));
        // A typeface on the reopened page shows the word style was applied again.
        assertNotNull(pageView(reader).getTypeface());
        // The colour chosen with read_bg_2 must be restored on reopen.
        assertEquals(0xFFFFE3F9, ((ColorDrawable) reader.findViewById(R.id.read_view).getBackground()).getColor());
        assertEquals(bright, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        // The settings file is read directly, so stored values are checked and not only what the
        // screen shows.
        SharedPreferences kept = RuntimeEnvironment.getApplication()
                .getSharedPreferences("BOOK_READ_CONFIG_SP", Context.MODE_PRIVATE);
        assertEquals(newSize, kept.getInt("KEY_WORD_SIZE", 0));
        // word_style_1 is stored as index 1.
        assertEquals(1, kept.getInt("KEY_WORD_STYLE", 0));
    }

    @Test
    public void latestPaidChapterWithoutCoinsOpensRechargeThenCloses() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // A newly registered user is expected to lack the coins for the latest paid chapter.
        loginNewUser();
        ActivityNavigator.openBookDetail(main, 101);
        detail = follow(main, BookDetailActivity.class);
        waitUntil(() -> screen(detail).contains("第四章 夜雨"));
        click(detail, R.id.chapter_parent);
        BookReadActivity reader = follow(detail, BookReadActivity.class);
        // peek leaves the intent queued for getNextStartedActivity below.
        waitUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(reader).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("账户余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // Cancelling the recharge screen must close the reader too.
        shadowOf(reader).receiveResult(recharge, Activity.RESULT_CANCELED, null);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void refusedChapterOpensLoginThenRechargeAndRetries() {
        BookReadActivity reader = openFromDetail(101);
        turnTo(reader, NEXT, "第二章 旧剑");
        Intent login = turnUntilStarted(reader, LoginActivity.class);      // 1009 past the free chapters
        loginNewUser();
        // RESULT_OK from login makes the reader ask for the chapter again, now as the logged-in
        // user.
        shadowOf(reader).receiveResult(login, Activity.RESULT_OK, null);
        settle(300);
        Intent recharge = turnUntilStarted(reader, RechargeActivity.class); // 2005, no coins
        assertEquals("账户余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        boolean[] paid = {false};
        // The order is made through ApiClient as the new user, then marked paid on the server.
        ApiClient.getInstance().createRecharge(1, new ApiCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean order) {
                paid[0] = server().markPaid("" + order.orderId);  // the payment, by the test
            }

            @Override
            public void onError(String msg) {
            }
        });
        // If creating the order fails, paid stays false and the wait times out after 15 seconds.
        waitUntil(() -> paid[0]);
        // RESULT_OK from recharge makes the reader retry the chapter with the paid balance.
        shadowOf(reader).receiveResult(recharge, Activity.RESULT_OK, null);
        settle(300);
        turnTo(reader, NEXT, "第三章 来客");
        // The third chapter's first page shows once the retry succeeds.
        assertTrue(page(reader), page(reader).startsWith("　　三天后"));
    }

    @Test
    public void topBarAsksGuestToLogInAndGoesBack() {
        BookReadActivity reader = openFromDetail(101);
        tap(reader, MENU);
        // For a guest both buttons start LoginActivity; each intent is taken off the queue so the
        // next check sees its own.
        for (int id : new int[]{R.id.buy, R.id.share}) {
            click(reader, id);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        }
        // back in the top bar finishes the reader.
        click(reader, R.id.back);
        assertTrue(reader.isFinishing());
    }
}
