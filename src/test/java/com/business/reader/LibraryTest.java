/*
 * Checks the library tab: the server-driven banner, the category tabs named by the server, the
 * module cells drawn by cell type, the limited-free countdown, and the web screen's handling of
 * links to other apps. openLibrary opens the tab and waits until the first module exists. The page
 * and module helpers then locate the visible ViewPager page and a module's item view. They return
 * null while the content is not ready, so the tests can retry them in waitUntil conditions.
 * tapBanner selects a banner page, clicks it, and returns the intent that the click started.
 */
package com.business.reader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.business.reader.ui.activity.BookDetailActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.WebActivity;
import com.business.reader.widget.LibraryCell0View;
import com.business.reader.widget.LibraryCell1View;
import com.business.reader.widget.LibraryCell2View;
import com.business.reader.widget.LibraryCell3View;
import com.business.reader.widget.LibraryCell4View;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library tab (banner, server-named category tabs, module cells, countdown). */
public class LibraryTest extends AppTest {

    /**
     * The expected view class of the modules in list order: the module at position i must be an
     * instance of CELLS[i].
     */
    private static final Class<?>[] CELLS = {LibraryCell0View.class, LibraryCell1View.class,
            LibraryCell2View.class, LibraryCell3View.class, LibraryCell4View.class};

    private MainActivity openLibrary() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_library).performClick();
        // The third tab label and the first module view are both required, so the category strip
        // and at least one module list have been filled.
        waitUntil(() -> screen(main).contains("出版") && module(main, 0) != null);
        return main;
    }

    /** The page of a ViewPager that is on screen. */
    static View page(ViewPager pager) {
        // A pager's children are not kept in page order, so the shown page is found by its left
        // edge matching the scroll offset. It returns null if no child is aligned, e.g.
        // mid-scroll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The module view at position in the category list on screen, scrolled into view. */
    private static View module(MainActivity main, int position) {
        View tab = page(main.findViewById(R.id.view_pager));
        RecyclerView list = tab == null ? null : tab.findViewById(R.id.recycler_layout);
        // Returns null when no page is aligned, the page has no list, or the list has too few
        // items for position. Callers can then simply wait and retry.
        if (list == null || list.getAdapter().getItemCount() <= position) {
            return null;
        }
        list.scrollToPosition(position);
        // Runs the pending layout for the scroll. Without it the view holder at position may not
        // exist yet and module would return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent tapBanner(MainActivity main, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Jumping without animation leaves the new page aligned once the looper is idle, so
        // page(pager) finds it.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        page(pager).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bannerShowsServerImagesAndOpensBookOrWebPage() {
        MainActivity main = openLibrary();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The server sends three banners: page 0 opens book 102 and page 2 opens a web page.
        waitUntil(() -> pager.getAdapter().getCount() == 3);

        Intent book = tapBanner(main, 0);
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(102L, book.getLongExtra("bookId", 0));
        Intent web = tapBanner(main, 2);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://admin.app.example/index/problem", web.getStringExtra("url"));
    }

    @Test
    public void tabsAreNamedByServerAndModulesDrawnByCellType() {
        MainActivity main = openLibrary();
        // The tab strip appears in the screen text as labels joined by " | ". The labels asserted
        // here come from the server, and the other label checked must not be shown.
        assertTrue(screen(main), screen(main).contains("男生 | 女生 | 出版"));
        assertFalse(screen(main).contains("精选"));
        String[] titles = {"主编力荐", "完本精选", "热门连载", "限时免费", "猜你喜欢"};
        // module scrolls each position into view first, so even off-screen modules get a bound
        // view holder.
        for (int i = 0; i < CELLS.length; i++) {
            View cell = module(main, i);
            assertEquals(CELLS[i], cell.getClass());
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.library_cell_title)).getText().toString());
        }
        // the featured book of the type 0 cell opens its detail
        module(main, 0).findViewById(R.id.library_cell_single).performClick();
        assertEquals(101L, shadowOf(main).getNextStartedActivity().getLongExtra("bookId", 0));

        // the third tab loads the category whose id module 0 gave it
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        waitUntil(() -> module(main, 0) != null && "编辑推荐".equals(
                ((TextView) module(main, 0).findViewById(R.id.library_cell_title)).getText().toString()));
    }

    @Test
    public void recreatedTabsKeepTheirCategories() {
        MainActivity main = openLibrary();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        waitUntil(() -> module(main, 0) != null && "编辑推荐".equals(
                ((TextView) module(main, 0).findViewById(R.id.library_cell_title)).getText().toString()));
        // After recreation the third tab must still show its own category's module. The settle
        // gives a late reload time to overwrite it, which would fail the check.
        MainActivity again = recreate(main);
        waitUntil(() -> module(again, 0) != null);
        settle(300);
        assertEquals("编辑推荐", ((TextView) module(again, 0).findViewById(R.id.library_cell_title)).getText().toString());
    }

    /** A request of the page in the web screen, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url, boolean mainFrame, boolean gesture) {
        // Only the URL, the main-frame flag and the gesture flag vary. Every request is a plain
        // GET with no headers and no redirect.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return gesture;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    @Test
    public void webPageHandsOnlyTappedLinksToOtherApps() {
        WebActivity page = launch(WebActivity.class, tapBanner(openLibrary(), 2));
        WebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "weixin://dl/officialaccounts";
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.tencent.mm";
        app.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        // Registers an app for VIEW intents with the BROWSABLE category on this link, so the
        // package manager can resolve the non-http scheme.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), app);

        // A subframe request without a user gesture returns null, so the WebView handles it
        // itself, and it must start no other app.
        assertNull(client.shouldInterceptRequest(web, request(link, false, false)));
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
        // A main-frame request with a gesture starts an activity through the application, with the
        // link as the intent data.
        client.shouldInterceptRequest(web, request(link, true, true));
        assertEquals(link, shadowOf(page.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void limitedFreeCellCountsDown() {
        MainActivity main = openLibrary();
        TextView time = module(main, 3).findViewById(R.id.library_cell_type3_time);
        String first = time.getText().toString();
        // The text is the prefix, a day count, then hh:mm:ss. Waiting until it changes proves the
        // timer ticks, and the last check proves it has not already ended.
        assertTrue(first, first.matches("限免 \\d+天\\d\\d:\\d\\d:\\d\\d"));
        waitUntil(() -> !time.getText().toString().equals(first));
        assertNotEquals("限免 结束", time.getText().toString());
    }
}
