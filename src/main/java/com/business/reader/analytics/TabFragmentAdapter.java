/*
 * Supplies fragments and tab titles to a ViewPager from two index-aligned lists. The lists are
 * either handed in by setData or grown by addFragment. Title changes can be queued per position
 * with addTitle, but they only take effect when commitTitles rebuilds the title list, and the
 * caller then has to refresh the tab view itself. The resource-id variants look up the text
 * through the application context before delegating.
 */
package com.business.reader.analytics;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.collection.SparseArrayCompat;

import com.common.library.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds parallel fragment and title lists. Position i must match in both, because getPageTitle(int) reads
 * titles with the same index range that getCount() counts from fragments.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Keyed by tab position; created on first use and set back to null after each commitTitles.
     */
    private SparseArrayCompat<String> pendingTitles;//待更新的标题
    private FragmentManager fm;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    private void ensureLists() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (getCount() == 0) {
            throw new RuntimeException("There are no titles!!!");
        }
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        if (getCount() == 0) {
            throw new RuntimeException("There are no fragments!!!");
        }
        return fragments.get(position);
    }

    /**
     * The lists are kept by reference, not copied, so later addFragment calls append to the
     * caller's own lists. A null fragments list makes getCount() return 0.
     */
    public TabFragmentAdapter setData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        return this;
    }

    public TabFragmentAdapter addFragment(Fragment fragment, String title) {
        ensureLists();
        fragments.add(fragment);
        titles.add(title);
        return this;
    }

    public TabFragmentAdapter addFragmentRes(Fragment fragment, int resId) {
        return addFragment(fragment, BaseApplication
                .getContext().getResources().getString(resId));
    }

    public TabFragmentAdapter addTitle(int position, String title) {
        if (pendingTitles == null) {
            pendingTitles = new SparseArrayCompat<>();
        }
        // A second call for the same position overwrites the title queued earlier.
        pendingTitles.put(position, title);
        return this;
    }

    public TabFragmentAdapter addTitleRes(int position, int resId) {
        return addTitle(position, BaseApplication
                .getContext().getResources().getString(resId));
    }

    public TabFragmentAdapter commitTitles() {
        int size = getCount();
        if (size == 0 || pendingTitles == null) {
            return this;
        }
        List<String> target = new ArrayList<>();
        String targetTitle;
        // Example: titles [A, B, C] with pending {1: X, 5: Y} give [A, X, C]. Positions at or past
        // getCount() are dropped, and an empty pending title keeps the original.
        for (int index = 0; index < size; index++) {
            targetTitle = pendingTitles.get(index);//优先从待更新标题的集合中获取数据，否则回退到原始的标题数据
            if (TextUtils.isEmpty(targetTitle)) {
                targetTitle = titles.get(index);
            }
            target.add(targetTitle);
        }
        // The new list replaces titles instead of editing it, so a list passed to setData is left
        // as it was.
        titles = target;
        pendingTitles.clear();
        pendingTitles = null;
        return this;
    }

    public TabFragmentAdapter release() {
        if (fm != null) {
            // Commits a transaction with no operations; commitAllowingStateLoss does not throw if
            // the host's state has already been saved.
            fm.beginTransaction().commitAllowingStateLoss();
        }
        return this;
    }

    public <T extends Fragment> T getFragment(int position) {
        if (getCount() == 0) {
            throw new RuntimeException("There are no fragments!!!");
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result, not here.
        return (T) fragments.get(position);
    }

    /**
     * After clear, getCount() returns 0 and release() does nothing, because fm is null.
     */
    public void clear() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (titles != null) {
            titles.clear();
            titles = null;
        }
        fm = null;
    }
}
