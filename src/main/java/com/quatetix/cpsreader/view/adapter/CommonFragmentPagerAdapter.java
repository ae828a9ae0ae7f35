/*
 * Feeds a ViewPager fragments and their titles from two parallel lists. The adapter keeps both
 * lists by reference. The page count comes from the fragment list alone, so the title list must be
 * at least as long.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are fragments, each with the title at the same index. The title list feeds the tab bar.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    /**
     * The setters only swap references and nothing here calls notifyDataSetChanged, so the caller
     * must do it after changing either list.
     */
    public void setTitles(List<String> titles) {
        mTitles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
