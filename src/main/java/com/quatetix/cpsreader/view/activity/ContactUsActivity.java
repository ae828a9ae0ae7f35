/*
 * Static contact page: it gives BaseActivity its layout and page name, and in initData builds a
 * title bar whose back icon closes the screen. initView and initEvent do nothing.
 */
package com.quatetix.cpsreader.view.activity;


import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.view.base.BaseActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;

public class ContactUsActivity extends BaseActivity {
    @Override
    protected String getPageName() {
        return "联系我们";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initData() {
        // The bar is attached to root_view, and its title comes from a string resource.
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle(getString(R.string.string_contact_us)).show();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }
}
