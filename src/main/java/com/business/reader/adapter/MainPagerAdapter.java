package com.business.reader.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o;

import java.util.List;

public class MainPagerAdapter extends o {

    private List<Fragment> fragments;
    private String[] titles;

    public MainPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        // With empty titles, every page title is "".
        this(fragments, fm, new String[0]);
    }

    public MainPagerAdapter(List<Fragment> fragments, FragmentManager fm, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence a(int position) {
        // Positions past the end of titles give "" rather than an exception, so titles may be
        // shorter than fragments.
        return titles.length > position ? titles[position] : "";
    }

    @Override
    public Fragment c(int position) {
        // A null list means zero pages, but positions past its size still throw from List.get.
        return fragments == null ? null : fragments.get(position);
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(int position) {
        return fragments == null ? null : (T) fragments.get(position);
    }

    @Override
    public int a() {
        return fragments == null ? 0 : fragments.size();
    }
}
