/*
 * Opens a book's detail screen from MainActivity and checks what it shows, the free-period
 * countdown, where its buttons lead for guests and logged-in users, and how the shelf button and
 * shelf tab follow each change. open waits for the chapter count so server data is in before a
 * test looks. tap runs the main looper once before each click, and click also takes the intent
 * that click started.
 */
package com.business.reader;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.business.reader.ui.activity.BookChapterActivity;
import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.BookReadActivity;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.ActivityNavigator;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book detail screen, opened from the app's main screen. */
@Config(qualifiers = "w360dp-h900dp")
public class BookDetailTest extends AppTest {

    private BookDetailActivity open(MainActivity main, long bookId) {
        ActivityNavigator.openBookDetail(main, bookId);
        BookDetailActivity detail = follow(main, BookDetailActivity.class);
        TextView all = detail.findViewById(R.id.all_chapter);
        // Every book opened here has four chapters, so this text means the book's data has
        // arrived.
        waitUntil(() -> all.getText().toString().equals("共4章"));
        return detail;
    }

    /** Taps a button in the frame after the last tap: the screen's buttons take one tap a frame. */
    private static void tap(BookDetailActivity detail, int id) {
        // settle(0) still idles the main looper once, which gives the frame boundary between two
        // taps.
        settle(0);
        detail.findViewById(id).performClick();
    }

    private static Intent click(BookDetailActivity detail, int id) {
        tap(detail, id);
        // The intent is taken off the queue, so each click's assertion sees only the screen it
        // started.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void showsBookInfoAndFreePeriodTimer() {
        BookDetailActivity detail = open(launch(MainActivity.class, new Intent()), 102);
        String screen = screen(detail);
        for (String text : new String[]{"星海归途", "陈远舟", "科幻", "太空", "第四章", "共4章", "加入书架"}) {
            assertTrue(text + " in " + screen, screen.contains(text));
        }
        // The word count may carry a decimal part and the 万 unit, so a pattern is used instead of
        // fixed text.
        assertTrue(screen, screen.matches(".*连载中：[\\d.]+万?字.*"));

        TextView time = detail.findViewById(R.id.time);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.free).getVisibility());
        String first = time.getText().toString();
        // The pattern needs the day prefix, so book 102's free period has more than a day left.
        assertTrue(first, first.matches("\\d+天\\d\\d:\\d\\d:\\d\\d"));
        // Passing means the countdown changes on its own within waitUntil's 15 seconds.
        waitUntil(() -> !time.getText().toString().equals(first));
    }

    @Test
    public void loggedOutShelfShareAndLatestChapterAskForLogin() {
        BookDetailActivity detail = open(launch(MainActivity.class, new Intent()), 101);
        // Book 101 has no free period, so the timer block is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.free).getVisibility());
        assertEquals(LoginActivity.class.getName(), started(click(detail, R.id.add)));
        assertEquals(LoginActivity.class.getName(), started(click(detail, R.id.share)));
        assertEquals(LoginActivity.class.getName(), started(click(detail, R.id.chapter_parent)));

        // Read and the catalog below start their screens for a guest too, unlike the three buttons
        // above.
        Intent read = click(detail, R.id.read);
        assertEquals(BookReadActivity.class.getName(), started(read));
        assertEquals(101L, read.getLongExtra("bookId", 0));
        // With no place saved, the reader is opened with NO_CHAPTER_ID instead of a chapter id.
        assertEquals(BookReadActivity.NO_CHAPTER_ID, read.getLongExtra("bookChapter", 0));
        Intent catalog = click(detail, R.id.all_chapter_parent);
        assertEquals(BookChapterActivity.class.getName(), started(catalog));
        assertEquals("青石山下", catalog.getStringExtra("bookName"));
    }

    @Test
    public void addAndRemoveReloadTheShelf() {
        MainActivity main = launch(MainActivity.class, new Intent());
        loginNewUser();
        BookDetailActivity detail = open(main, 201);
        Intent latest = click(detail, R.id.chapter_parent);
        // Logged in, the latest-chapter row opens the reader straight at that chapter.
        assertEquals(20104L, latest.getLongExtra("bookChapter", 0));
        tap(detail, R.id.share);
        settle(100);
        // Sharing adds a fragment tagged share instead of starting a screen.
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("share"));

        tap(detail, R.id.add);
        waitUntil(() -> screen(detail).contains("移出书架"));
        // finish alone does not take main back through onResume here, so it is called by hand to
        // make the shelf reload.
        detail.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The shelf tab must now list book 201 by its title.
        waitUntil(() -> screen(main).contains("春日来信"));

        BookDetailActivity again = open(main, 201);
        // A reopened screen reads the shelf state again, so the button already offers removal.
        assertTrue(screen(again).contains("移出书架"));
        tap(again, R.id.add);
        waitUntil(() -> screen(again).contains("加入书架"));
        again.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // After removal the shelf shows its empty text again.
        waitUntil(() -> screen(main).contains("书架空空如也"));
    }

    @Test
    public void bookAlreadyOnTheShelfCountsAsAddedAfterLeaving() {
        MainActivity main = launch(MainActivity.class, new Intent());
        loginNewUser();
        BookDetailActivity detail = open(main, 101);
        // The shelf changes on the server behind this screen, so its add request meets a book
        // already there.
        BookshelfTest.addToShelf(101);   // from another device, while this screen still offers it
        ShadowToast.reset();
        tap(detail, R.id.add);
        // The toast is awaited after close, so the result of the add request must still reach the
        // user once the screen is gone; an already shelved book counts as added.
        close(detail);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("《青石山下》已加入书架", ShadowToast.getTextOfLatestToast());
    }
}
