/*
 * Supplies a ViewPager with a fixed list of fragments and optional tab titles; the fragment count
 * sets the page count, and a missing title reads as an empty string.
 */
package com.business.reader.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public MainPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        // The empty title array makes getPageTitle return "" for every position.
        this(fragments, fm, new String[0]);
    }

    public MainPagerAdapter(List<Fragment> fragments, FragmentManager fm, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get "", for example position 2 when only two titles
        // were given.
        return titles.length > position ? titles[position] : "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(int position) {
        return fragments == null ? null : (T) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
