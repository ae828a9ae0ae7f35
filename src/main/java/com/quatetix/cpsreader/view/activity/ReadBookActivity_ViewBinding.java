/*
 * Wires a ReadBookActivity to its layout. The constructor looks up each required view by id, casts
 * it to the field's type and stores it on the activity. For eight menu and sort controls it also
 * installs a click listener that forwards to the activity's onViewClicked. Those eight click views
 * are also kept in this object's own fields so that unbind can detach their listeners later.
 * unbind clears every activity field and listener once, and a second call throws
 * IllegalStateException.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.view.component.readview.page.PageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReadBookActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value here is how unbind detects that it
   * has already run.
   */
  private ReadBookActivity target;

  /**
   * The click-bound views are held here as well as on the activity, because three of them (book
   * cover, category, setting) have no activity field. unbind must still reach those three to
   * remove their listeners.
   */
  private View changeSortView;

  private View menuShareView;

  private View menuListenView;

  private View menuRefreshView;

  private View menuNightModeView;

  private View menuToBookcoverView;

  private View menuCategoryView;

  private View menuSettingView;

  @UiThread
  public ReadBookActivity_ViewBinding(ReadBookActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's inflated hierarchy. That means the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadBookActivity_ViewBinding(final ReadBookActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that quotes the description string if the id is
    // missing or the view has another type. A layout change that drops one of these ids therefore
    // fails here, at bind time.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mReadPageWidget = Utils.findRequiredViewAsType(source, R.id.readview, "field 'mReadPageWidget'", PageView.class);
    target.mScrollReadView = Utils.findRequiredViewAsType(source, R.id.rl_scroll_read, "field 'mScrollReadView'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // mCategoryView and mLineView are bound as plain View with no cast, so any view type under
    // those ids is accepted.
    target.mCategoryView = Utils.findRequiredView(source, R.id.ll_book_categroy, "field 'mCategoryView'");
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mCategoryLv = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'mCategoryLv'", ListView.class);
    // Found first as a plain View so the same lookup serves both the field cast and the click
    // listener. The description names both uses so an error message points at either one.
    view = Utils.findRequiredView(source, R.id.iv_change_sort, "field 'mChangeSortIv' and method 'onViewClicked'");
    target.mChangeSortIv = Utils.castView(view, R.id.iv_change_sort, "field 'mChangeSortIv'", ImageView.class);
    changeSortView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession. All eight
    // listeners route to the same onViewClicked, which must tell the source apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTopMenuView = Utils.findRequiredViewAsType(source, R.id.abl_top_menu, "field 'mTopMenuView'", AppBarLayout.class);
    target.mBottomMenuView = Utils.findRequiredViewAsType(source, R.id.ll_read_bottom_menu, "field 'mBottomMenuView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_menu_share, "field 'ivMenuShare' and method 'onViewClicked'");
    target.ivMenuShare = Utils.castView(view, R.id.iv_menu_share, "field 'ivMenuShare'", ImageView.class);
    menuShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_listen, "field 'ivMenuListen' and method 'onViewClicked'");
    target.ivMenuListen = Utils.castView(view, R.id.iv_menu_listen, "field 'ivMenuListen'", ImageView.class);
    menuListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_refresh, "field 'ivMenuRefresh' and method 'onViewClicked'");
    target.ivMenuRefresh = Utils.castView(view, R.id.iv_menu_refresh, "field 'ivMenuRefresh'", ImageView.class);
    menuRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_night_mode, "field 'mMenuNightModeTv' and method 'onViewClicked'");
    target.mMenuNightModeTv = Utils.castView(view, R.id.tv_menu_night_mode, "field 'mMenuNightModeTv'", TextView.class);
    menuNightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view and the next two are bound only for clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_menu_to_bookcover, "method 'onViewClicked'");
    menuToBookcoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_category, "method 'onViewClicked'");
    menuCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_setting, "method 'onViewClicked'");
    menuSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later call hits the null check above.
    this.target = null;

    // Nulling the fields stops the activity from holding references to views after its bindings
    // are released.
    target.mDrawerLayout = null;
    target.mReadPageWidget = null;
    target.mScrollReadView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mCategoryView = null;
    target.mBookNameTv = null;
    target.mLineView = null;
    target.mCategoryLv = null;
    target.mChangeSortIv = null;
    target.mToolBar = null;
    target.mTopMenuView = null;
    target.mBottomMenuView = null;
    target.ivMenuShare = null;
    target.ivMenuListen = null;
    target.ivMenuRefresh = null;
    target.mMenuNightModeTv = null;

    // Each anonymous listener captures the activity. Removing the listeners from the stored views
    // stops those views from keeping the activity reachable.
    changeSortView.setOnClickListener(null);
    changeSortView = null;
    menuShareView.setOnClickListener(null);
    menuShareView = null;
    menuListenView.setOnClickListener(null);
    menuListenView = null;
    menuRefreshView.setOnClickListener(null);
    menuRefreshView = null;
    menuNightModeView.setOnClickListener(null);
    menuNightModeView = null;
    menuToBookcoverView.setOnClickListener(null);
    menuToBookcoverView = null;
    menuCategoryView.setOnClickListener(null);
    menuCategoryView = null;
    menuSettingView.setOnClickListener(null);
    menuSettingView = null;
  }
}
