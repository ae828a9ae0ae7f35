/*
 * Builds a two-tab screen: each page is a ChannelFragment created with a channel code ("m" or "f")
 * and paired by index with a title string, with a SlidingTabLayout bound to the ViewPager.
 * initData fills the title and fragment lists and then calls refreshData. On its first call
 * refreshData creates and wires the adapter; on later calls it pushes the lists into the existing
 * adapter. Selecting a page writes that page's code through ConfigureManager.setSubsuite, so the
 * stored value follows the visible tab.
 */
package com.quatetix.cpsreader.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.manager.ConfigureManager;
import com.quatetix.cpsreader.view.adapter.CommonFragmentPagerAdapter;
import com.quatetix.cpsreader.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:发现
 */

public class FindFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private CommonFragmentPagerAdapter mAdapter;
    /**
     * Titles and fragments are matched by list index, so both lists must be filled in the same
     * order: index 0 is "m", index 1 is "f".
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initData() {
        mTitles.add(getString(R.string.mail));
        mTitles.add(getString(R.string.femail));
        mFragments.add(ChannelFragment.newInstance("m"));
        mFragments.add(ChannelFragment.newInstance("f"));
        refreshData();
    }

    private void refreshData() {
        // The first call builds the adapter on the child fragment manager, so the page fragments
        // are nested under this fragment; later calls reuse it and only swap in the lists and
        // notify.
        if (mAdapter == null) {
            mAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(mAdapter);
            // The tab layout builds its tabs from the pager's adapter, so the adapter is set on
            // the pager first.
            mTabLayout.setViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // The positions here must follow the order used in initData: selecting page 1
                // stores "f", and any position other than 0 or 1 leaves the setting unchanged.
                @Override
                public void onPageSelected(int position) {
                    // Remember the channel of the selected page
                    if (position == 0) {
                        ConfigureManager.getInstance().setSubsuite("m");
                    } else if (position == 1) {
                        ConfigureManager.getInstance().setSubsuite("f");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            mAdapter.setTitles(mTitles);
            mAdapter.setFragments(mFragments);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }
}
