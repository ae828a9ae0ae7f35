/*
 * Pages through a list of ready-made views in a ViewPager. Each page's key object is the view
 * itself, so isViewFromObject is a plain identity check.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CommonPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public CommonPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view instance added is the one returned. A view that already has a parent makes
        // addView throw.
        container.addView(mViewList.get(position));

        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the view by its list position, which is the same instance instantiateItem
        // returned as the object.
        container.removeView(mViewList.get(position));

    }

}
