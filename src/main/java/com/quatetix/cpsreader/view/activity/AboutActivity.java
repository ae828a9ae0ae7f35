/*
 * Shows the about page: a navigation bar whose back icon closes the page, and the app's version
 * name written into a bound text view.
 */
package com.quatetix.cpsreader.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.DeviceUtils;
import com.quatetix.cpsreader.view.base.BaseActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView mVersionTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getPageName() {
        return "关于";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The title comes from a string resource, while getPageName returns a fixed literal.
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle(getString(R.string.string_about))
                .show();
    }

    @Override
    protected void initEvent() {
        // mVersionTv must already be bound by this point, or this line throws a
        // NullPointerException.
        mVersionTv.setText(DeviceUtils.getVersionName(this));
    }
}
