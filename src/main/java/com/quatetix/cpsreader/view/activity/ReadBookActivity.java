/*
 * Runs the reading screen for one book. It takes a followed-book record from the launching intent
 * and hands it to the PageLoader obtained from the PageView. It keeps two displays in step: the
 * paged PageView and a RecyclerView scroll mode that is filled with the loader's current chapter
 * page list. The chapter catalog is read from the local repository first, and the presenter's
 * network load is used when the local copy is empty. Presenter callbacks push cover info, catalogs
 * and chapter load results into the loader and the scroll list, while click handlers and RxBus
 * subscriptions drive the menus, night mode, background and page mode. A broadcast receiver feeds
 * battery and time into the loader, a content observer follows system brightness between onStart
 * and onStop, and leaving goes through showBackDialog.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.cpsreader.model.bean.ChapterPageBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.BookManager;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.navigation.ActivityStackManager;
import com.quatetix.cpsreader.presenter.ReadBookPresenter;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.BrightnessUtils;
import com.quatetix.cpsreader.utils.DateUtils;
import com.quatetix.cpsreader.utils.LogUtils;
import com.quatetix.cpsreader.utils.RxUtils;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.utils.SystemBarUtils;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.utils.ViewClickUtils;
import com.quatetix.cpsreader.view.adapter.ReadBookAdapter;
import com.quatetix.cpsreader.view.adapter.ReadCategoryAdapter;
import com.quatetix.cpsreader.view.base.BaseMvpActivity;
import com.quatetix.cpsreader.view.base.dialog.BaseCommonDialogFragment;
import com.quatetix.cpsreader.view.component.readview.page.PageLoader;
import com.quatetix.cpsreader.view.component.readview.page.PageMode;
import com.quatetix.cpsreader.view.component.readview.page.PageStyle;
import com.quatetix.cpsreader.view.component.readview.page.PageView;
import com.quatetix.cpsreader.view.component.refresh.ClassicReadBookFooter;
import com.quatetix.cpsreader.view.component.refresh.ClassicReadBookHeader;
import com.quatetix.cpsreader.view.contract.ReadBookView;
import com.quatetix.cpsreader.view.dialog.AlertDialogFragment;
import com.quatetix.cpsreader.view.dialog.BookRewardDialogFragment;
import com.quatetix.cpsreader.view.dialog.ReadSettingDialog;
import com.quatetix.cpsreader.view.dialog.ShareDialogFragment;
import com.quatetix.cpsreader.view.views.ReadBookCoverView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读界面
 *
 */
public class ReadBookActivity extends BaseMvpActivity<ReadBookView, ReadBookPresenter> implements ReadBookView {

    /**
     * Log tag used by the brightness observer and its register and unregister helpers.
     */
    private static final String TAG = "ReadBookActivity";
    /**
     * Paged reading view; its PageLoader drives both the paged display and the scroll list.
     */
    @BindView(R.id.readview)
    PageView mReadPageWidget;
    @BindView(R.id.tv_book_name)
    TextView mBookNameTv;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.abl_top_menu)
    AppBarLayout mTopMenuView;
    @BindView(R.id.ll_read_bottom_menu)
    LinearLayout mBottomMenuView;
    /**
     * Its selected state means the catalog is showing its far end; the catalog scroll listener and
     * the sort click both set it.
     */
    @BindView(R.id.iv_change_sort)
    ImageView mChangeSortIv;
    /**
     * Catalog list inside the drawer; item positions are used directly as chapter positions for
     * the loader.
     */
    @BindView(R.id.lv_category)
    ListView mCategoryLv;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    /**
     * Scroll-mode page list, fed by mAdapter with the loader's current chapter pages.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Wraps the scroll list: pulling down moves to the previous chapter, and loading more moves to
     * the next.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_menu_night_mode)
    TextView mMenuNightModeTv;
    /**
     * Container for scroll mode; switchPageMode shows it only when the page mode is SCROLL.
     */
    @BindView(R.id.rl_scroll_read)
    RelativeLayout mScrollReadView;
    @BindView(R.id.iv_menu_share)
    ImageView ivMenuShare;
    @BindView(R.id.iv_menu_listen)
    ImageView ivMenuListen;
    @BindView(R.id.iv_menu_refresh)
    ImageView ivMenuRefresh;
    @BindView(R.id.line_view)
    View mLineView;
    @BindView(R.id.ll_book_categroy)
    View mCategoryView;

    // adapter
    private ReadCategoryAdapter mCategoryAdapter;
    /**
     * Scroll-mode adapter; it is also handed to the loader through setAdapter, so both sides reach
     * the same page data.
     */
    private ReadBookAdapter mAdapter;

    // dialog
    private ReadSettingDialog mSettingDialog;
    /**
     * Created on the first share click that happens after cover info has arrived, then reused.
     */
    private ShareDialogFragment mShareDialogFragment;
    private BookRewardDialogFragment mBookRewardDialogFragment;

    // anim
    private Animation mTopOutAnim;
    /**
     * The four menu animations are loaded together on the first toggleMenu call; mTopInAnim being
     * null marks them as not yet loaded.
     */
    private Animation mTopInAnim;
    private Animation mBottomOutAnim;
    private Animation mBottomInAnim;

    // page loader
    private PageLoader mPageLoader;

    // system arg
    private final Uri BRIGHTNESS_MODE_URI = Settings.System
            .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    /**
     * Both URIs are compared with the uri the brightness observer receives, to tell a brightness
     * mode change from a brightness value change.
     */
    private final Uri BRIGHTNESS_URI = Settings.System
            .getUriFor(Settings.System.SCREEN_BRIGHTNESS);

    // book
    private BookCoverBean mBookCoverBean;
    /**
     * Parcelled book record from the intent; its catalog and fields are read for scrolling,
     * refreshing and leaving.
     */
    private FollowBookBean mFollowBook;
    /**
     * Taken from mFollowBook in initView and used as the key for every presenter, repository and
     * cache call.
     */
    private String mBookId;
    // 所选章节
    private long mChapterId;

    /**
     * Starts from the intent extra and is replaced by the server's follow flag in
     * bindBookCoverBean; showBackDialog uses it to decide whether to ask the reader to follow the
     * book.
     */
    private boolean isCollected = false;
    /**
     * Read from settings in initView, flipped by the night-mode button, and read again from
     * settings in swithBackground.
     */
    private boolean isNightMode = false;
    /**
     * Set while the brightness observer is registered, so a repeated onStart registers it only
     * once and onStop unregisters it only when needed.
     */
    private boolean isRegistered = false;

    /**
     * Required extra: initView reads the book id from it with no null check.
     */
    public static final String EXTRA_FOLLOW_BOOK = "extra_follow_book";
    /**
     * Optional extra; it defaults to false when absent.
     */
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    /**
     * Optional extra; it defaults to 0 when absent, and the value is passed to refreshChapterList.
     */
    public static final String EXTRA_CHAPTER = "extra_chapter"; // 选中章节的id


    /**
     * Supplies the presenter that loads cover info, catalogs and chapters and that saves progress
     * and follows.
     */
    @NonNull
    @Override
    public ReadBookPresenter createPresenter() {
        return new ReadBookPresenter();
    }

    /**
     * Sets the toolbar as the action bar with an empty title; its back arrow goes through
     * showBackDialog instead of closing the screen directly.
     */
    @Override
    protected void initData() {
        setSupportActionBar(mToolBar);
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.ic_back_black);
        mToolBar.setNavigationOnClickListener(view -> {
            showBackDialog();
        });

        SystemBarUtils.transparentStatusBar(this);

    }

    /**
     * Layout that holds every view bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_book;
    }

    /**
     * Reads the intent extras and syncs the night flag from settings, then asks for cover info;
     * bindBookCoverBean later overrides the name and follow state set here.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        mFollowBook = intent.getParcelableExtra(EXTRA_FOLLOW_BOOK);
        isCollected = intent.getBooleanExtra(EXTRA_IS_COLLECTED, false);
        mChapterId = intent.getLongExtra(EXTRA_CHAPTER, 0);

        mBookId = mFollowBook.getBook_id();
        mBookNameTv.setText(mFollowBook.getBook_name());

        this.isNightMode = ReadSettingManager.getInstance().isNightMode();
        // 获取书籍封面
        getPresenter().getBookCoverInfo(mBookId);

    }

    /**
     * Setup order matters here: mPageLoader must exist before the setting dialog, the adapter, the
     * listeners and processLogic use it, and mFollowBook must already be set by initView.
     */
    @Override
    protected void initEvent() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(mReceiver, intentFilter);

        // Posted to the view's message queue, so the system bar is hidden after the current setup
        // pass rather than during it.
        mReadPageWidget.post(() -> {
            hideSystemBar();
        });
        // Creates the loader for this book; the lines below depend on this call having run.
        mPageLoader = mReadPageWidget.getPageLoader(mFollowBook);
        // Passes the intent's follow flag on until cover info replaces it.
        mPageLoader.setCollected(isCollected);
        // 初始化目录
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //避免滑动冲突
        mDrawerLayout.setFocusableInTouchMode(false);
        // The setting dialog holds the loader, so changes made in it act on the same loader.
        mSettingDialog = new ReadSettingDialog(this, mPageLoader);

        initTopMenu();
        initBottomMenu();
        setUpAdapter();
        initListener();
        processLogic();
    }

    /**
     * Applies saved settings in a set order: page mode, background, then night mode, then
     * brightness, and finally the catalog load.
     */
    private void processLogic() {
        // 1、书籍阅读模式
        switchPageMode();
        // 2、加载背景色、夜间模式
        swithBackground(ReadSettingManager.getInstance().getPageStyle());
        // Runs after swithBackground so that, in night mode, the night colors override the ones
        // the page style just set.
        toggleNightMode();
        // 3、加载屏幕亮度
        if (ReadSettingManager.getInstance().isBrightFollowSystem()) {
            // The window follows system brightness; otherwise the saved brightness is applied.
            BrightnessUtils.setDefaultBrightness(this);
        } else {
            BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().getBrightness());
        }

        // 4、获取本地书籍目录(获取本地的，省流量)
        addDisposable(BookRepository.getInstance().getBookChaptersInRx(mBookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe((data, throwable) -> {
                    // A non-empty local catalog is used at once, and a network reload is also
                    // fired if the book is flagged as updated. A null or empty result falls back
                    // to the network; for example, a failed read gives data null, so instanceof is
                    // false, loadCategory is called, and then the error is logged.
                    if (data instanceof List && data.size() > 0) {
                        // 获取本地对象
                        mPageLoader.getFollowBook().setChapterListBeans(data);
                        // 设置空数据也一样
                        mPageLoader.refreshChapterList(mChapterId);
                        // Fills the scroll list with the pages the loader now holds for the
                        // selected chapter.
                        openScrollChapter();
                        // 已经更新，再次获取网络
                        if (mFollowBook.getIsUpdate()) {
                            getPresenter().loadCategory(mBookId);
                        }
                    } else {
                        // 获取书籍目录
                        getPresenter().loadCategory(mBookId);
                    }


                    // Only logs; the network fallback has already been triggered above.
                    if (throwable != null) {
                        LogUtils.e(throwable);
                        return;
                    }
                }));
    }

    //设置TopMenu的状态栏高度
    private void initTopMenu() {
        // Pads the top menu by the status bar height, so on KITKAT and later its content sits
        // below the transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTopMenuView.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * In full-screen mode the bottom menu is lifted by the navigation bar height; otherwise its
     * margin is reset to 0.
     */
    private void initBottomMenu() {
        //判断是否全面屏
        if (ReadSettingManager.getInstance().isFullScreen()) {
            //设置间距
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mBottomMenuView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mBottomMenuView.setLayoutParams(layoutParams);
        } else {
            //设置间距
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mBottomMenuView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mBottomMenuView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Wires the catalog list and the scroll-mode list; the scroll adapter is built from
     * mPageLoader, so this needs initEvent to have created the loader.
     */
    private void setUpAdapter() {
        mCategoryAdapter = new ReadCategoryAdapter(this, new ArrayList<>());
        mCategoryLv.setAdapter(mCategoryAdapter);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ClassicReadBookHeader header = new ClassicReadBookHeader(this);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setHeaderHeight(60f);
        // 设置自动加载
        mRefreshLayout.setEnableAutoLoadmore(true);
        mRefreshLayout.setRefreshFooter(new ClassicReadBookFooter(this));
        // A pull-down that cannot move to a previous chapter just ends the spinner. Otherwise,
        // after 1000 ms, the new pages replace the list, which scrolls to its last page so reading
        // continues from the end of the previous chapter.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // 下拉刷新的请求
            if (!mPageLoader.skipPreChapter()) {
                mRefreshLayout.finishRefresh();
                return;
            }
            // When the loader has no page list yet, the spinner keeps running; openScrollChapter
            // finishes it once the chapter opens.
            List<ChapterPageBean> list = mPageLoader.getCurPageList();
            if (list instanceof List) {
                mRefreshLayout.finishRefresh();
                mRecyclerView.postDelayed(() -> {
                    mAdapter.replaceData(list);
                    mRecyclerView.scrollToPosition(list.size() - 1);
                }, 1000);
            }
        });
        // Mirror of pull-down: moves to the next chapter and, after 1000 ms, shows it from its
        // first page at the top.
        mRefreshLayout.setOnLoadmoreListener(refreshLayout -> {
            if (!mPageLoader.skipNextChapter()) {
                mRefreshLayout.finishLoadmore();
                return;
            }
            List<ChapterPageBean> list = mPageLoader.getCurPageList();
            if (list instanceof List) {
                mRefreshLayout.finishLoadmore();
                mRecyclerView.postDelayed(() -> {
                    mAdapter.replaceData(list);
                    // Guards the delayed run in case the field has been cleared by the time it
                    // fires.
                    if (mRecyclerView != null) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }
                }, 1000);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        // Starts with an empty list; openScrollChapter and the refresh handlers replace its data
        // later.
        mAdapter = new ReadBookAdapter(mPageLoader, mBookId, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Hands the same adapter to the loader.
        mPageLoader.setAdapter(mAdapter);

        // 添加滑动监听和手势监听
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(ReadBookActivity.this, new OnTouchClickListener());

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (ReadSettingManager.getInstance().getPageMode() == PageMode.SCROLL) {
                    gestureDetector.onTouchEvent(event);
                }

                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last position passed to the loader; it keeps a scroll from sending the same page to
            // skipToPage again.
            private int mPosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRecyclerView == null) {
                    return;
                }
                // For example, when the last visible item moves from 2 to 3 while the loader is
                // FINISH, skipToPage(3) is called, and later scroll events that still end on 3
                // return early.
                int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // 避免重复性调用
                if (position == mPosition) {
                    return;
                }
                // 保存滚动的位置信息
                if (mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH) {
                    mPosition = position;
                    mPageLoader.skipToPage(mPosition);
                }
            }
        });
    }

    /**
     * Scroll-mode gesture handler: any scroll hides an open menu and the status bar.
     */
    class OnTouchClickListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 滚动的时候，隐藏菜单栏
            if (mTopMenuView.getVisibility() == View.VISIBLE) {
                toggleMenu(true);
            }
            hideSystemBar();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps are not handled by the scroll-mode gesture handler.
            return false;
        }
    }


    /**
     * Connects the page view, the loader, the catalog, the setting dialog and the RxBus events to
     * this screen's menus and lists.
     */
    private void initListener() {
        // 阅读界面的触击事件
        mReadPageWidget.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return !hideReadMenu();
            }

            @Override
            public void center() {
                toggleMenu(true);
            }

            @Override
            public void prePage() {

            }

            @Override
            public void nextPage() {

            }

            @Override
            public void cancel() {

            }
        });

        // 页面加载监听
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                // Skipped while the catalog is empty, so no selection is set on an adapter with no
                // rows.
                if (mCategoryAdapter.getCount() == 0) {
                    return;
                }
                mCategoryAdapter.setSelectedPos(pos);

            }

            @Override
            public void requestChapters(List<ChapterListBean> requestChapters) {
                // The loader asks for the chapters it lacks, and the presenter loads them for this
                // book.
                getPresenter().loadChapter(mBookId, requestChapters);
            }

            @Override
            public void onCategoryFinish(List<ChapterListBean> chapters) {
                // Refreshes the drawer list with the loader's finished catalog.
                mCategoryAdapter.refreshItems(chapters);

            }

            @Override
            public void onPageCountChange(int count) {

            }

            @Override
            public void onPageChange(int pos) {

            }

            @Override
            public void onAsyncOpenChapter() {
                // A chapter opened asynchronously also needs its pages pushed into the scroll
                // list.
                openScrollChapter();
            }
        });

        // 目录按钮
        mCategoryLv.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked row position is used as the chapter position. After 200 ms the scroll
            // list is refilled with that chapter's pages from the top; an empty page list means
            // the chapter is not loaded yet and is left for openScrollChapter.
            mPageLoader.skipToChapter(position);
            mDrawerLayout.closeDrawer(Gravity.START);
            // 回调更新滚动模式的内容
            mRecyclerView.postDelayed(() -> {
                List<ChapterPageBean> list = mPageLoader.getCurPageList();
                if (list instanceof List) {
                    if (list.size() == 0) {
                        return;
                    }
                    mAdapter.replaceData(list);
                    mRecyclerView.scrollToPosition(0);
                }
            }, 200);

        });
        mCategoryLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Marks the sort icon once the visible rows reach past half the catalog; for example,
            // with 100 chapters, 40 + 12 = 52 is at least 50, so it is selected.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mFollowBook.getChapterList() == null) {
                    return;
                }
                if (firstVisibleItem + visibleItemCount < (mFollowBook.getChapterList().size() / 2)) {
                    mChangeSortIv.setSelected(false);
                } else {
                    mChangeSortIv.setSelected(true);
                }
            }
        });

        // 页面设置
        mSettingDialog.setOnDismissListener(dialog -> hideSystemBar());

        //注册 RxBus
        // 背景切换
        Disposable disposable = RxBus.getInstance()
                .toObservable(5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    swithBackground(o.getData());
                });

        Disposable disposable1 = RxBus.getInstance()
                .toObservable(8)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    switchPageMode();
                });

        Disposable disposable2 = RxBus.getInstance()
                .toObservable(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    refreshChapter();
                });
        // All three subscriptions are handed to addDisposable together with the catalog load.
        addDisposable(disposable1);
        addDisposable(disposable);
        addDisposable(disposable2);
    }

    /**
     * A null cover result is stored but changes nothing else. Otherwise the server's follow flag
     * replaces the intent value for the loader and for leaving. The cover view's static fields are
     * filled and then an event with code 7 is posted. Only blank fields of the followed book are
     * filled, and a missing update time becomes the current time in yyyy-MM-dd HH:mm:ss form.
     */
    @Override
    public void bindBookCoverBean(BookCoverBean bookCoverBean) {
        this.mBookCoverBean = bookCoverBean;
        if (bookCoverBean == null) {
            return;
        }

        isCollected = bookCoverBean.getUser_info().isIs_follow();
        mPageLoader.setCollected(isCollected);

        mBookNameTv.setText(bookCoverBean.getBook_info().getBook_name());

        // 更新封面界面的显示
        ReadBookCoverView.mBookName = bookCoverBean.getBook_info().getBook_name();
        ReadBookCoverView.mName = bookCoverBean.getBook_info().getPenname();
        ReadBookCoverView.mCoverUrl = bookCoverBean.getBook_info().getCover();
        RxBus.getInstance().post(new RxEvent(7));

        // 重新设置更新时间等
        if (StringUtils.isEmpty(mFollowBook.getBook_name())) {
            mFollowBook.setBook_name(bookCoverBean.getBook_info().getBook_name());
        }
        if (StringUtils.isEmpty(mFollowBook.getCover())) {
            mFollowBook.setCover(bookCoverBean.getBook_info().getCover());
        }
        if (StringUtils.isEmpty(mFollowBook.getChapter_name())) {
            mFollowBook.setChapter_name(bookCoverBean.getBook_info().getLatest_chapter_name());
        }
        if (StringUtils.isEmpty(mFollowBook.getChapter_id())) {
            mFollowBook.setChapter_id(bookCoverBean.getBook_info().getLatest_chapter_id());
        }
        if (StringUtils.isEmpty(mFollowBook.getUpdated())) {
            mFollowBook.setUpdated(DateUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Same steps as the local catalog path in processLogic. Chapters are saved locally only when
     * the book is flagged as updated and is followed.
     */
    @Override
    public void showCategory(List<ChapterListBean> data) {
        // 获取本地对象
        mPageLoader.getFollowBook().setChapterListBeans(data);
        // 设置空数据也一样
        mPageLoader.refreshChapterList(mChapterId);
        openScrollChapter();
        // 更新数据表，保存章节信息(只保存状态已更新的)
        if (mFollowBook.getIsUpdate() && isCollected) {
            BookRepository.getInstance().saveBookChaptersWithAsync(data);
        }
    }

    /**
     * Acts only while the loader is still LOADING, so a late result after the page has finished or
     * failed is ignored.
     */
    @Override
    public void finishChapter() {
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.openChapter();
            openScrollChapter();
        }
    }

    /**
     * Pushes the loader's pages into the scroll list and scrolls to the loader's page position if
     * it is in range, otherwise to 0; for example, position 5 in a 3-page chapter goes to 0. A
     * pending pull-down is finished at the last page, and a pending load-more is finished and
     * moved to the top after 1000 ms. A null page list does nothing.
     */
    private void openScrollChapter() {
        List<ChapterPageBean> list = mPageLoader.getCurPageList();
        if (list instanceof List) {
            mAdapter.replaceData(list);
            if (mPageLoader.getPagePos() < list.size()) {
                mRecyclerView.scrollToPosition(mPageLoader.getPagePos());
            } else {
                mRecyclerView.scrollToPosition(0);
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
                mRecyclerView.scrollToPosition(list.size() - 1);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadmore();
                mRecyclerView.postDelayed(() -> {
                    if (mRecyclerView != null) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }
                }, 1000);
            }

        }
    }

    /**
     * Like finishChapter, this acts only while LOADING. In scroll mode it also stops both spinners
     * and empties the list.
     */
    @Override
    public void errorChapter() {
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.chapterError();

            //如果当前是滚动模式
            if (ReadSettingManager.getInstance().getPageMode() == PageMode.SCROLL) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();

                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The follow request from the leave dialog succeeded, so the screen closes.
     */
    @Override
    public void collectBookSuccess() {
        ActivityNavigator.finish();
    }


    /**
     * Closes whatever is open, in order: the setting dialog, then the drawer, and otherwise runs
     * the leave flow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showBackDialog();
        }
    }

    /**
     * The brightness observer is active only while the screen is visible; onStop removes it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerBrightObserver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBrightObserver();
    }

    /**
     * Hides the status bar again only when the top menu is not showing, so an open menu keeps it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //防止状态栏显示
        if (!mTopMenuView.isShown()) {
            hideSystemBar();
        }
    }

    /**
     * Saves the reading position each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 保存阅读位置
        mPageLoader.saveRecord();
    }

    /**
     * Unregisters the battery and time receiver, closes the book and drops the loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);

        // 关闭书籍
        mPageLoader.closeBook();
        mPageLoader = null;
    }

    /**
     * A back key press closes the drawer or starts the leave flow and is consumed. The volume keys
     * turn pages only when the volume-paging setting is on and the mode is not SCROLL, returning
     * the loader's result. Any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_BACK
                && action == KeyEvent.ACTION_DOWN) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                showBackDialog();
            }
            return true;
        }

        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        PageMode pageMode = ReadSettingManager.getInstance().getPageMode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                if (isVolumeTurnPage && pageMode != PageMode.SCROLL) {
                    return mPageLoader.skipToNextPage();
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:

                if (isVolumeTurnPage && pageMode != PageMode.SCROLL) {
                    return mPageLoader.skipToPrePage();
                }
                break;
            default:
                break;
        }
        // In scroll mode with volume paging on, the volume keys are consumed with a toast instead
        // of changing the volume; other keys go on as usual.
        if (isVolumeTurnPage && pageMode == PageMode.SCROLL
                && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            ToastUtils.showToast("滑动模式不支持音量键翻页");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handles the reading menu buttons and the catalog sort toggle.
     */
    @OnClick({R.id.iv_menu_share, R.id.iv_menu_listen, R.id.iv_menu_refresh, R.id.iv_menu_to_bookcover,
            R.id.tv_menu_category, R.id.tv_menu_night_mode, R.id.tv_menu_setting, R.id.iv_change_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_menu_to_bookcover:
                // 跳转到书籍详情界面
                if (ActivityStackManager.containsActivity(BookCoverActivity.class)) {
                    ActivityStackManager.popToActivity(BookCoverActivity.class);
                } else {
                    Intent intent = new Intent(this, BookCoverActivity.class);
                    intent.putExtra("book", mBookId);
                    ActivityNavigator.navigateTo(intent);
                }

                break;
            case R.id.iv_menu_share:
                // The share dialog can only be built once cover info is present, since it uses the
                // cover, name and intro.
                if (mShareDialogFragment == null && mBookCoverBean != null) {
                    mShareDialogFragment = ShareDialogFragment.newInstance("https://h5.reader.example/book/" + mBookId,
                            mBookCoverBean.getBook_info().getCover(),
                            mBookCoverBean.getBook_info().getBook_name(),
                            mBookCoverBean.getBook_info().getIntro());
                }

                if (ViewClickUtils.isFastDoubleClick()) return; // 防止连点弹出多个菜单

                // 书籍信息尚未加载时无法分享
                if (mShareDialogFragment == null) return;

                mShareDialogFragment.showDialog(getSupportFragmentManager(), "share");

                break;
            case R.id.iv_menu_refresh:

                // 重新加载当前章节
                refreshChapter();
                break;
            case R.id.iv_change_sort:
                // An empty catalog ignores the toggle. Otherwise the new selected state picks the
                // end: selected jumps to the last chapter, unselected to the first.
                if (mCategoryAdapter.getCount() == 0) {
                    return;
                }
                view.setSelected(!view.isSelected());
                // 跳转到底部
                if (view.isSelected()) {
                    mCategoryLv.setSelection(mCategoryAdapter.getCount() - 1);
                } else {
                    mCategoryLv.setSelection(0);

                }
                break;
            case R.id.tv_menu_category:
                // Places the current chapter row half a screen height from the top before the
                // drawer opens; the menus are hidden first.
                if (mCategoryAdapter.getCount() > 0) {
                    mCategoryLv.setSelectionFromTop(mPageLoader.getChapterPos(), ScreenUtils.getScreenHeight() / 2);

                }
                toggleMenu(true);
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.tv_menu_night_mode:
                // Flips the flag, tells the loader, recolors the menus and posts an event with
                // code 6.
                if (isNightMode) {
                    isNightMode = false;
                } else {
                    isNightMode = true;
                }
                mPageLoader.setNightMode(isNightMode);
                toggleNightMode();
                RxBus.getInstance().post(new RxEvent(6));
                break;
            case R.id.tv_menu_setting:
                // Hides the menus but passes false, so the status bar stays while the dialog is
                // showing.
                toggleMenu(false);
                mSettingDialog.show();
                break;
        }
    }

    /**
     * 删除当前章节的缓存文件并重新加载
     */
    private void refreshChapter() {
        // Does nothing until a catalog exists. Otherwise the current chapter's id is turned into
        // the cache file name, that file is deleted and the loader reloads the chapter.
        if (mFollowBook.getChapterList() == null) {
            return;
        }
        String fileName = "" + mFollowBook.getChapterList().get(mPageLoader.getChapterPos()).getChapter_id();

        BookManager.getInstance().deleteBookFile(mBookId, fileName);

        mPageLoader.reloadCurrentChapter();

    }


    /**
     * 状态栏显示
     */
    private void showSystemBar() {
        // The status bar is shown with the menus and hidden again when reading resumes.
        SystemBarUtils.showUnStableStatusBar(this);
    }

    private void hideSystemBar() {
        SystemBarUtils.hideStableStatusBar(this);
    }

    /**
     * 切换阅读模式
     */
    private void switchPageMode() {

        // In SCROLL mode the list is shown and refilled through a zero-delay post, so it runs
        // after the current work. It scrolls to the loader's page position when that is below the
        // item count, otherwise to 0. Other modes hide the list.
        if (ReadSettingManager.getInstance().getPageMode() == PageMode.SCROLL) {
            mScrollReadView.setVisibility(View.VISIBLE);

            // 加载当前章节的内容
            List<ChapterPageBean> list = mPageLoader.getCurPageList();
            if (list instanceof List) {
                mRefreshLayout.finishRefresh();
                mRecyclerView.postDelayed(() -> {
                    mAdapter.replaceData(list);
                    if (mPageLoader.getPagePos() < mAdapter.getItemCount()) {
                        mRecyclerView.scrollToPosition(mPageLoader.getPagePos());
                    } else {
                        mRecyclerView.scrollToPosition(0);
                    }
                }, 0);
            }

        } else {
            mScrollReadView.setVisibility(View.GONE);
        }
    }

    /**
     * 切换背景颜色
     */
    private void swithBackground(Object pageStyle) {
        // Takes an Object because it also receives the RxBus payload; a null style changes
        // nothing.
        PageStyle style = (PageStyle) pageStyle;
        if (style == null) {
            return;
        }

        int bgColor = ContextCompat.getColor(this, style.getBgColor());
        mTopMenuView.setBackgroundColor(bgColor);
        mBottomMenuView.setBackgroundColor(bgColor);
        mCategoryView.setBackgroundColor(bgColor);
        // The night flag is re-read from settings, so the divider, title color and button label
        // follow the stored mode.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        int dividerColor;
        if (isNightMode) {
            dividerColor = ContextCompat.getColor(this, R.color.read_category_divider_night);
            mBookNameTv.setTextColor(ContextCompat.getColor(this, R.color.read_text_color_night));
            mMenuNightModeTv.setText(getString(R.string.string_mode_light));
        } else {
            dividerColor = ContextCompat.getColor(this, R.color.read_category_divider);
            mBookNameTv.setTextColor(ContextCompat.getColor(this, R.color.read_text_color_1));
            mMenuNightModeTv.setText(getString(R.string.string_mode_night));
        }

        mLineView.setBackgroundColor(dividerColor);
        mCategoryLv.setDivider(new ColorDrawable(dividerColor));
        mCategoryAdapter.notifyDataSetChanged();
        // 更新加载的内容
        if (ReadSettingManager.getInstance().getPageMode() == PageMode.SCROLL) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开关菜单
     * hideStatus : 隐藏和现实是否隐藏状态栏
     */
    private void toggleMenu(boolean hideStatus) {
        // An open menu animates out and becomes GONE, hiding the status bar only when hideStatus
        // is true. A closed menu animates in and always shows the status bar.
        initMenuAnim();

        if (mTopMenuView.getVisibility() == View.VISIBLE) {
            mTopMenuView.startAnimation(mTopOutAnim);
            mBottomMenuView.startAnimation(mBottomOutAnim);
            mTopMenuView.setVisibility(View.GONE);
            mBottomMenuView.setVisibility(View.GONE);

            if (hideStatus) {
                hideSystemBar();
            }
        } else {
            mTopMenuView.setVisibility(View.VISIBLE);
            mBottomMenuView.setVisibility(View.VISIBLE);
            mTopMenuView.startAnimation(mTopInAnim);
            mBottomMenuView.startAnimation(mBottomInAnim);
            showSystemBar();
        }

    }

    /**
     * 切换为夜间模式
     */

    private void toggleNightMode() {
        // Night mode uses the NIGHT style colors; day mode uses the saved style. The button's text
        // and icon name the mode a click switches to, and the setting dialog takes the same
        // background color.
        int bgColor;
        int dividerColor;
        int fontColor;
        if (isNightMode) {
            bgColor = ContextCompat.getColor(this, PageStyle.NIGHT.getBgColor());
            fontColor = ContextCompat.getColor(this, PageStyle.NIGHT.getFontColor());
            dividerColor = ContextCompat.getColor(this, R.color.read_category_divider_night);
            mMenuNightModeTv.setText(getString(R.string.string_mode_light));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_read_menu_nightmode_light);
            mMenuNightModeTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        } else {
            PageStyle pageStyle = ReadSettingManager.getInstance().getPageStyle();
            bgColor = ContextCompat.getColor(this, pageStyle.getBgColor());
            dividerColor = ContextCompat.getColor(this, R.color.read_category_divider);
            fontColor = ContextCompat.getColor(this, pageStyle.getFontColor());
            mMenuNightModeTv.setText(getString(R.string.string_mode_night));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_read_menu_nightmode_night);
            mMenuNightModeTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        mBookNameTv.setTextColor(fontColor);
        mTopMenuView.setBackgroundColor(bgColor);
        mBottomMenuView.setBackgroundColor(bgColor);
        mCategoryView.setBackgroundColor(bgColor);
        mSettingDialog.setBackgroundColor(bgColor);
        mLineView.setBackgroundColor(dividerColor);
        // 更新加载的内容
        if (ReadSettingManager.getInstance().getPageMode() == PageMode.SCROLL) {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void initMenuAnim() {
        // The animations are loaded once; the exit animations are shortened to 200 ms.
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        // 退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);

    }


    /**
     * 隐藏阅读界面的菜单显示
     *
     * @return 是否隐藏成功
     */
    private boolean hideReadMenu() {
        // The status bar is hidden first in every case. The result is true when the menu, checked
        // first, or the setting dialog was closed.
        hideSystemBar();

        if (mTopMenuView.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 显示离开dialog
     */
    private void showBackDialog() {
        // A reader who is not logged in leaves at once, with no progress saved and no prompt.
        if (!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.finish();
            return;
        }

        // Progress is saved only when the current page has a chapter.
        if (mPageLoader.getCurPage() != null && mPageLoader.getCurPage().getChapterBean() != null) {
            getPresenter().saveReadProgress(mBookId, mPageLoader.getCurPage().getChapterBean().getChapter_id());
        }

        // Posts an event with code 10 before leaving.
        RxBus.getInstance().post(new RxEvent(10));

        // A followed book closes at once. Otherwise the reader is asked: OK asks the presenter to
        // follow, which leads to collectBookSuccess and closing, and Cancel closes without
        // following.
        if (isCollected) {
            ActivityNavigator.finish();
        } else {

            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();

            alertDialogFragment.setContentText("追书方便下次阅读，确定追书吗？");

            alertDialogFragment.setOnBtnClickListener(new BaseCommonDialogFragment.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    //收藏并退出
                    getPresenter().collectBook(mBookId);
                }

                @Override
                public void onCancelClick() {
                    ActivityNavigator.finish();
                }
            });

            alertDialogFragment.show(getSupportFragmentManager(), "alert");

        }
    }

    //  -------------------------- broadcast --------------------

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Battery changes pass the level extra, or 0 when it is missing; time ticks, sent by the
        // system each minute, refresh the loader's clock.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };

    /**
     * onChange without a uri forwards null, which matches neither URI and ends in the final
     * logging branch.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);

            // Ignores changes this app caused itself, and all changes when brightness is set not
            // to follow the system.
            if (selfChange || !mSettingDialog.isBrightFollowSystem()) {
                return;
            }

            // A mode change resets to the default brightness only if the mode is now automatic. A
            // value change in manual mode copies the system value into the window.
            if (BRIGHTNESS_MODE_URI.equals(uri)) {
                LogUtils.d(TAG, "亮度模式改变");
                if (BrightnessUtils.isAutoBrightness(ReadBookActivity.this)) {
                    LogUtils.d(TAG, "亮度模式为自动模式 值改变");
                    BrightnessUtils.setDefaultBrightness(ReadBookActivity.this);
                }
            } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadBookActivity.this)) {
                LogUtils.d(TAG, "亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(ReadBookActivity.this,
                        BrightnessUtils.getScreenBrightness(ReadBookActivity.this));
            } else {
                LogUtils.d(TAG, "亮度调整 其他");
            }

        }
    };

    // 动态注册下 setting 监听来調節
    private void registerBrightObserver() {
        // Any earlier registration is removed first. The mode URI is watched without descendants
        // and the brightness URI with them, and failures are only logged.
        try {
            if (mBrightObserver != null &&
                    !isRegistered) {
                final ContentResolver cr = getContentResolver();

                cr.unregisterContentObserver(mBrightObserver);
                cr.registerContentObserver(
                        BRIGHTNESS_MODE_URI,
                        false, mBrightObserver);
                cr.registerContentObserver(
                        BRIGHTNESS_URI,
                        true, mBrightObserver);
                isRegistered = true;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "register mBrightObserver error! " + throwable);
        }
    }

    /**
     * Unregisters only when registered, so an onStop without a matching registration does nothing;
     * failures are only logged.
     */
    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (isRegistered) {
                    final ContentResolver cr = getContentResolver();
                    cr.unregisterContentObserver(mBrightObserver);
                    isRegistered = false;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "unregister BrightnessObserver error! " + throwable);
        }
    }

    /**
     * Name this screen reports through the base activity.
     */
    @Override
    protected String getPageName() {
        return "阅读";
    }

    /**
     * Holds the context through a WeakReference, so a queued message does not keep it alive;
     * handleMessage only resolves the reference and returns when it is gone.
     */
    static class MyHander extends Handler {

        private WeakReference mReference;

        public MyHander(Context context) {
            mReference = new WeakReference(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReadBookActivity context = (ReadBookActivity) mReference.get();
            if (context == null) {
                return;
            }
        }
    }
}
