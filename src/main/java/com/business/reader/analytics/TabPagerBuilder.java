/*
 * Connects a TabFragmentAdapter, a ViewPager and a SlidingTabLayout. All three setters must be
 * called before build(), which throws otherwise. setTitle only queues a title in the adapter, and
 * refresh() applies the queued titles and redraws the tabs. release() clears the adapter and drops
 * every reference it holds.
 */
package com.business.reader.analytics;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * viewPager和slidingTab的适配器的构造者。
 */

public class TabPagerBuilder {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private TabFragmentAdapter adapter;

    private TabPagerBuilder() {
    }

    public static TabPagerBuilder create() {
        return new TabPagerBuilder();
    }

    public <T extends Fragment> T getFragment(int position) {
        if (adapter == null) {
            throw new RuntimeException("Null exception!!!");
        }
        return adapter.getFragment(position);
    }

    public TabPagerBuilder refresh() {
        // While the adapter or tab layout is missing this does nothing, and queued titles stay
        // queued.
        if (adapter == null) {
            return this;
        }
        if (tabLayout == null) {
            return this;
        }
        adapter.commitTitles();//应用修改的标题
        // Only the tab strip is redrawn; the pager's adapter gets no notifyDataSetChanged call.
        tabLayout.notifyDataSetChanged();
        return this;
    }

    public void release() {
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        viewPager = null;
        tabLayout = null;
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TabPagerBuilder setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public TabPagerBuilder setAdapter(TabFragmentAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public TabPagerBuilder setTabLayout(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        return this;
    }

    public TabPagerBuilder build() {
        if (adapter == null || viewPager == null || tabLayout == null) {
            throw new RuntimeException("Null exception!!!");
        }
        // The adapter is attached first because the tab layout builds its tabs from the pager's
        // adapter when setViewPager runs.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        return this;
    }

    public TabPagerBuilder setTitle(int position, int resId) {
        // Before setAdapter, title changes are ignored without any error.
        if (adapter == null) {
            return this;
        }
        adapter.addTitleRes(position, resId);
        return this;
    }

    public TabPagerBuilder setTitle(int position, String title) {
        if (adapter == null) {
            return this;
        }
        adapter.addTitle(position, title);
        return this;
    }
}
