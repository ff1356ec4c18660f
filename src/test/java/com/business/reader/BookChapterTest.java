/*
 * Drives MainActivity to a book's detail screen and from there to its catalog. It then checks the
 * chapter list, the lock marks on rows, and where a tapped row leads before and after login. Rows
 * are reached through BookChaptersView's second child; tap returns the intent the catalog started
 * for the tapped row.
 */
package com.business.reader;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.ui.activity.BookChapterActivity;
import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.BookReadActivity;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.widget.BookChaptersView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalog (BookChapterActivity), opened from the book detail screen. */
public class BookChapterTest extends AppTest {

    private static View row(BookChapterActivity catalog, int position) {
        BookChaptersView view = catalog.findViewById(R.id.book_chapters_view);
        // The list is taken as child index 1 of the catalog view; a row not yet laid out gives a
        // null holder.
        RecyclerView list = (RecyclerView) view.getChildAt(1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tap(BookChapterActivity catalog, int position) {
        row(catalog, position).performClick();
        // Returns null if the tap started nothing; the callers read its component straight away.
        return shadowOf(catalog).getNextStartedActivity();
    }

    @Test
    public void listsChaptersAndLockedOnesNeedLogin() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ActivityNavigator.openBookDetail(main, 101);
        BookDetailActivity detail = follow(main, BookDetailActivity.class);
        // The chapter count on the detail screen shows the book has loaded, which the catalog link
        // needs.
        waitUntil(() -> screen(detail).contains("共4章"));
        detail.findViewById(R.id.all_chapter_parent).performClick();
        BookChapterActivity catalog = follow(detail, BookChapterActivity.class);
        waitUntil(() -> screen(catalog).contains("第四章 夜雨"));
        String screen = screen(catalog);
        assertTrue(screen, screen.contains("青石山下") && screen.contains("连载至 第4章"));
        // Row 0 has no visible lock and row 2 has one, so the served book mixes free and locked
        // chapters.
        assertFalse(row(catalog, 0).findViewById(R.id.lock).getVisibility() == View.VISIBLE);
        assertTrue(row(catalog, 2).findViewById(R.id.lock).getVisibility() == View.VISIBLE);

        // Logged out, the locked row leads to login instead of the reader.
        assertEquals(LoginActivity.class.getName(), tap(catalog, 2).getComponent().getClassName());
        Intent free = tap(catalog, 0);
        assertEquals(BookReadActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(101L, free.getLongExtra("bookId", 0));
        // The reader gets both the book and the tapped row's chapter: row 0 of book 101 carries
        // 10101.
        assertEquals(10101L, free.getLongExtra("bookChapter", 0));

        // Logging in while the catalog stays open, without reopening it, must be enough for the
        // locked row to open the reader.
        loginNewUser();
        Intent locked = tap(catalog, 2);
        assertEquals(BookReadActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals(10103L, locked.getLongExtra("bookChapter", 0));
    }
}
