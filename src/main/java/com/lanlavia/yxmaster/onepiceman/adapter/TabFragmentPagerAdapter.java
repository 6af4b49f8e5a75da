/*
 * Serves a ViewPager from two parallel lists, fragments and titles, matched by index.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment. The page titles are the tab titles, because setupWithViewPager rebuilds
 * the tabs from them.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> list_fragment;
    List<String> list_Title;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
        super(fm);
        this.list_fragment = list_fragment;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands out the list's own instance; FragmentPagerAdapter calls this only when no fragment
        // for that position is already in the manager.
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Count comes from list_fragment, so list_Title needs at least as many entries or this
        // throws IndexOutOfBoundsException.
        return list_Title.get(position);
    }
}
