/*
 * Hosts three tab pages in a ViewPager with a RadioGroup as the tab bar, and keeps pager and tabs
 * in step in both directions. Each page switch records a page event, and landing on the bookshelf
 * or resuming the activity refreshes it. EventBus registration spans initView to onDestroy, so an
 * IntEvent can switch pages while the activity lives. A url carried by the intent is opened once,
 * at creation or in onNewIntent, and then removed.
 */
package com.business.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.business.reader.R;
import com.business.reader.adapter.MainPagerAdapter;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.event.IntEvent;
import com.business.reader.mine.BookshelfFragment;
import com.business.reader.mine.LibraryFragment;
import com.business.reader.mine.MineFragment;
import com.business.reader.update.UpdateChecker;
import com.business.reader.utils.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the shelf, library and mine tabs. Opens the "url" a push notification carries.
 */
public class MainActivity extends BaseActivity {

    /**
     * Both arrays are indexed by page position, so they follow the order fragments are added in
     * initView.
     */
    private static final int[] TAB_IDS = {R.id.tab_bookshelf, R.id.tab_library, R.id.tab_mine};
    private static final String[] PAGE_EVENTS = {UmengHelper.BOOK_SHELF_PAGE,
            UmengHelper.BOOK_ROOM_PAGE, UmengHelper.MINE_PAGE};

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private MainPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        viewPager = findViewById(R.id.main_pager);
        tabGroup = findViewById(R.id.main_tabs);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BookshelfFragment.newInstance());
        fragments.add(LibraryFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        adapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        // All three pages stay alive: MineFragment saves the token on LoginEvent, and the
        // fragments register EventBus once per view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // check fires the RadioGroup listener, but the pager is already on this item, so
                // the listener does not set the page again.
                tabGroup.check(TAB_IDS[position]);
                UmengHelper.onEvent(PAGE_EVENTS[position]);
                if (position == 0) {
                    refreshBookshelf();
                }
            }
        });
        // Runs before the listener is attached, so it selects the first tab without touching the
        // pager.
        tabGroup.check(TAB_IDS[0]);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId && viewPager.getCurrentItem() != i) {
                    // false jumps straight to the page; tapping mine from the shelf shows no
                    // scroll through the library.
                    viewPager.setCurrentItem(i, false);
                }
            }
        });
        openPushUrl(getIntent());
        new UpdateChecker(this).checkUpdate(false);
    }

    @Override
    public void trackPage() {
        // The first page's event is sent here because ViewPager does not call onPageSelected for
        // the initial page.
        UmengHelper.onEvent(UmengHelper.APP_ENTRY_ACTION);
        UmengHelper.onEvent(PAGE_EVENTS[0]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent, so later reads see its extras.
        setIntent(intent);
        openPushUrl(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen; refreshIfNeeded decides whether anything reloads.
        refreshBookshelf();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * IntEvent carries the tab to show (BookshelfFragment posts 1 for the library).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntEvent(IntEvent event) {
        // Values outside the page range are ignored; with three pages only 0, 1 and 2 switch.
        if (event.value >= 0 && event.value < adapter.getCount()) {
            viewPager.setCurrentItem(event.value, false);
        }
    }

    private void refreshBookshelf() {
        BookshelfFragment bookshelf = adapter.getFragment(0);
        // Skips the refresh when the fragment is absent or not attached yet.
        if (bookshelf != null && bookshelf.isAdded()) {
            bookshelf.refreshIfNeeded();
        }
    }

    private void openPushUrl(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Removed before opening, so a second openPushUrl on the same intent finds no url.
            intent.removeExtra("url");
            ActivityNavigator.openWeb(this, url);
        }
    }
}
