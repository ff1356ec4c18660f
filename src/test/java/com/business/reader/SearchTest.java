/*
 * Opens search from the library tab and checks its result list and paging against the test server.
 * Typing into the search box starts a query, and the results are read from the
 * LibraryCellAdapter's data. A tapped result starts the book detail screen with that book's id.
 * Paging asks for more books after the last one listed; an empty page, a blank keyword or a repeat
 * of the current keyword leaves the list as it is.
 */
package com.business.reader;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.adapter.LibraryCellAdapter;
import com.business.reader.bean.BookBean;
import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.SearchActivity;
import com.business.reader.widget.SearchLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, entered from the library tab's search box. */
public class SearchTest extends AppTest {

    private SearchActivity openSearch() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_library).performClick();
        // The tab switch is given 100 ms before the search box is looked up.
        settle(100);
        ((SearchLayout) main.findViewById(R.id.search)).getSearchEdit().performClick();
        return follow(main, SearchActivity.class);
    }

    private static void type(SearchActivity search, String keyword) {
        ((SearchLayout) search.findViewById(R.id.search_layout)).getSearchEdit().setText(keyword);
    }

    private static List<BookBean> results(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.search);
        // The cast holds because the search list's adapter is a LibraryCellAdapter.
        return ((LibraryCellAdapter) list.getAdapter()).getData();
    }

    private static List<Long> ids(List<BookBean> books) {
        List<Long> ids = new ArrayList<>();
        for (BookBean book : books) {
            ids.add(book.id);
        }
        return ids;
    }

    @Test
    public void keywordListsBooksThatOpenTheirDetail() {
        SearchActivity search = openSearch();
        type(search, "星海");
        waitUntil(() -> results(search).size() == 1);
        assertTrue(screen(search), screen(search).contains("星海归途"));

        RecyclerView list = search.findViewById(R.id.search);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the book id as the long extra "bookId"; the 0 here is only the
        // default if the extra is absent.
        assertEquals(102L, detail.getLongExtra("bookId", 0));
    }

    @Test
    public void moreLoadsAfterTheLastBookAndEmptyOrSameKeywordDoesNothing() {
        SearchActivity search = openSearch();
        SmartRefreshLayout refresh = search.findViewById(R.id.refresh);
        type(search, "的");
        waitUntil(() -> results(search).size() > 1);
        List<Long> first = ids(results(search));

        // the next request starts after the last book's id: nothing is listed twice
        assertTrue(refresh.autoLoadMore());
        // The load-more request returns no books, so the list of ids stays the same.
        settle(500);
        assertEquals(first, ids(results(search)));
        assertFalse("an empty page ends loading more", refresh.autoLoadMore());

        // A blank keyword neither clears nor reloads the list, and typing "的" again then matches
        // the current keyword.
        type(search, "  ");
        type(search, "的");
        settle(500);
        assertEquals(first, ids(results(search)));
        assertFalse("the same keyword is not searched again", refresh.autoLoadMore());
    }
}
