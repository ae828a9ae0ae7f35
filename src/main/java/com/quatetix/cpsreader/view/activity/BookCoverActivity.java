/*
 * Shows a book's cover page. The book id comes from the launching intent, and loadData asks the
 * presenter for that book's cover data. Data delivered to bindData fills the cover image, title,
 * status line, tags, intro, latest chapter, reward records, similar books and shelf button. The
 * received BookCoverBean is kept in mBookCoverBean, and the share and reward actions read it, so
 * they do nothing until data has arrived. Taps go to two handlers: onViewClicked for navigation
 * and display actions, and onUserViewClicked for actions that first need a logged-in user.
 * Following a book goes through the presenter and ends in followBookSuccess.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.navigation.ActivityStackManager;
import com.quatetix.cpsreader.presenter.BookCoverPresenter;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.utils.ViewClickUtils;
import com.quatetix.cpsreader.view.adapter.BookCoverRewardAdapter;
import com.quatetix.cpsreader.view.adapter.BookCoverTagsAdapter;
import com.quatetix.cpsreader.view.adapter.SameBookAdapter;
import com.quatetix.cpsreader.view.base.BaseMvpLceViewStateActivity;
import com.quatetix.cpsreader.view.contract.BookCoverView;
import com.quatetix.cpsreader.view.dialog.BookRewardDialogFragment;
import com.quatetix.cpsreader.view.dialog.ShareDialogFragment;
import com.quatetix.cpsreader.widget.ActivityLinearLayout;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BookCoverActivity extends BaseMvpLceViewStateActivity<BookCoverBean, BookCoverView, BookCoverPresenter>
        implements BookCoverView
{
    /**
     * Book id taken from the "book" intent extra in initViews, and used for loading, following,
     * reading, reward history and share links.
     */
    private String mBookId;

    @BindView(R.id.iv_bookcover)
    ImageView mBookcoverIv;

    @BindView(R.id.tv_bookname)
    TextView mBooknameTv;

    @BindView(R.id.tv_author)
    TextView mAuthorTv;

    @BindView(R.id.tv_bookstatus_and_num)
    TextView mBookstatusAndNumTv;

    @BindView(R.id.ll_book_tags)
    ActivityLinearLayout mBookTagsLl;

    @BindView(R.id.tv_intro)
    TextView mIntroTv;

    @BindView(R.id.tv_intro_long)
    TextView mIntroLongTv;

    @BindView(R.id.tv_expand)
    TextView mExpandTv;

    @BindView(R.id.tv_follow)
    TextView mFollowTv;

    @BindView(R.id.tv_category)
    TextView mCategoryTv;

    @BindView(R.id.gv_reward_list)
    GridView mBookRewardInfoGv;

    @BindView(R.id.gv_samework)
    GridView mSameBookGv;

    /**
     * Built on the first reward tap and reused afterwards, so it keeps the reward products from
     * the data loaded at that time.
     */
    private BookRewardDialogFragment mRewardDialogFragment;
    private BookCoverTagsAdapter mBookCoverTagsAdapter;
    private BookCoverRewardAdapter mBookCoverRewardAdapter;
    private SameBookAdapter mSameBookAdapter;
    /**
     * Last non-null data passed to fillWithData; it stays null until then, which is why share and
     * reward return early.
     */
    private BookCoverBean mBookCoverBean;

    /**
     * Built once from the first loaded data; later binds do not rebuild it.
     */
    private ShareDialogFragment mShareDialogFragment;

    @Override
    @NonNull
    public BookCoverPresenter createPresenter() {
        return new BookCoverPresenter();
    }

    @Override
    @NonNull
    public LceViewState<BookCoverBean, BookCoverView> createViewState() {
        return new RetainingLceViewState<BookCoverBean, BookCoverView>();
    }

    @Override
    protected void initViews() {
        // getStringExtra returns null when the extra is absent, and that null would then reach the
        // presenter and every intent built here.
        mBookId = getIntent().getStringExtra("book");
    }

    @Override
    public void bindData(BookCoverBean bookCover) {
        fillWithData(bookCover);
    }

    @Override
    public void followBookSuccess() {
        // Puts the shelf button in the same disabled grey state that fillWithData shows for a book
        // the user already follows.
        mFollowTv.setText("已在书架");
        mFollowTv.setClickable(false);
        mFollowTv.setEnabled(false);
        mFollowTv.setTextColor(ContextCompat.getColor(this, R.color.gray_thirdry));
        mFollowTv.setBackground(getResources().getDrawable(R.drawable.shape_rect_storke_gray));

        // Posts an event with code 4 on the app bus so subscribers elsewhere can react to the
        // follow.
        RxBus.getInstance().post(new RxEvent(4));
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is not used here; every load requests the full cover info for mBookId.
        getPresenter().getBookCoverInfo(mBookId);
    }

    @OnClick({ R.id.iv_back , R.id.iv_share , R.id.rl_category , R.id.tv_expand , R.id.tv_reward_histroy ,
        R.id.tv_read , R.id.iv_bookcover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityNavigator.finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.rl_category: // 书籍目录
                Intent intent = new Intent(this , BookCategoryActivity.class);
                intent.putExtra("book" , mBookId);
                ActivityNavigator.navigateTo(intent);
                break;
            case R.id.tv_expand:
                // 展开简介
                if (mIntroTv.getVisibility() == View.VISIBLE) {
                    mIntroLongTv.setVisibility(View.VISIBLE);
                    mIntroTv.setVisibility(View.GONE);
                    mExpandTv.setSelected(true);
                } else {
                    mIntroLongTv.setVisibility(View.GONE);
                    mIntroTv.setVisibility(View.VISIBLE);
                    mExpandTv.setSelected(false);
                }
                break;
            case R.id.tv_read:
                // 开始阅读
                if (ActivityStackManager.containsActivity(ReadBookActivity.class)) {
                    ActivityStackManager.popToActivity(ReadBookActivity.class);
                    return;
                }
                intent = new Intent(this , ReadBookActivity.class);
                // For a followed book, the stored record from the local repository is passed and
                // the reader is told the book is collected. Otherwise a new bean carrying only the
                // book id is passed.
                FollowBookBean followBookBean = BookRepository.getInstance().getFollowBook(mBookId);

                if (followBookBean == null) {
                    followBookBean = new FollowBookBean();
                    followBookBean.setBook_id(mBookId);
                } else {
                    intent.putExtra(ReadBookActivity.EXTRA_IS_COLLECTED, true);
                }
                intent.putExtra(ReadBookActivity.EXTRA_FOLLOW_BOOK, followBookBean);

                ActivityNavigator.navigateTo(intent);

                break;
            case R.id.tv_reward_histroy:
                // 打赏历史
                intent = new Intent(this , EasyWebviewActivity.class);
                // Reward history opens in a web view whose address includes the book id.
                intent.putExtra("url", "https://h5.app.example/reward/rewardlog?book=" + mBookId);

                ActivityNavigator.navigateTo(intent);

                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_follow, R.id.tv_reward})
    public void onUserViewClicked(View view) {
        // Follow and reward both need a logged-in user. Without one, the login screen opens and
        // this click is dropped, so the user has to tap again after logging in.
        if (!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.navigateTo(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_follow:
                // 添加书架
                getPresenter().followBook(mBookId);
                break;
            case R.id.tv_reward:
                // 打赏
                if (mBookCoverBean == null) return;
                if (mRewardDialogFragment == null) {
                    mRewardDialogFragment = BookRewardDialogFragment.newInstance(mBookId
                        , mBookCoverBean.getReward_product());
                }
                mRewardDialogFragment.show(getSupportFragmentManager(), "reward");
                break;
            default:
                break;
        }
    }

    private void fillWithData(BookCoverBean bookCoverBean){
        // Null data leaves the screen unchanged. Otherwise the bean is stored first so that share
        // and reward can use it; getBook_info and getUser_info are read without null checks.
        if (bookCoverBean == null) return;
        mBookCoverBean = bookCoverBean;

        RequestOptions options = new RequestOptions();
        // The default image shows while the cover loads, and the loaded cover gets 2dp rounded
        // corners with no margin.
        options.placeholder(R.mipmap.img_default);
        // 封面相关信息
        Glide.with(this)
            .load(bookCoverBean.getBook_info().getCover())
            .apply(options)
            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2) ,0)))
            .into(mBookcoverIv);
        mBooknameTv.setText(bookCoverBean.getBook_info().getBook_name());
        mAuthorTv.setText(bookCoverBean.getBook_info().getPenname());


        // 中间布局
        mBookstatusAndNumTv.setText(StringUtils.num2wan(bookCoverBean.getBook_info().getWords() + "")  + " | " +
                (bookCoverBean.getBook_info().getIs_completed() == 1?"完本":"连载中"));

        // 标签布局
        List<String> tags = new ArrayList<>();
        if (bookCoverBean.getBook_info().getCategory() != null) {
            // Categories arrive as one comma-separated string, so "a,b" gives two tags. A null
            // category gives no tags.
            String[] categorys = bookCoverBean.getBook_info().getCategory().split(",");
            for (String item : categorys) {
                tags.add(item);
            }
        }
        // The tags adapter is reused across binds, and the layout is cleared before the adapter is
        // applied again so tag views from an earlier bind are not kept.
        if (mBookCoverTagsAdapter == null) {
            mBookCoverTagsAdapter = new BookCoverTagsAdapter(this , tags);
        } else {
            mBookCoverTagsAdapter.refreshItems(tags);
        }
        mBookTagsLl.removeAllViews();
        mBookTagsLl.setAdapter(mBookCoverTagsAdapter , 0 , tags.size());
        //  简介
        mIntroTv.setText(Html.fromHtml(bookCoverBean.getBook_info().getIntro()));
        mIntroLongTv.setText(Html.fromHtml(bookCoverBean.getBook_info().getIntro()));
        // A TextView's line count is known only after layout, so the check runs 100 ms later.
        // Three lines or fewer hides both the expand button and the short view and leaves the full
        // intro showing. More lines shows the button and starts collapsed.
        mIntroLongTv.postDelayed(() -> {
            // The views may have been unbound before the delay ends, and the activity's view
            // fields are then null.
            if (mIntroLongTv == null) return;
            if (mIntroLongTv.getLineCount() <= 3) {
                mExpandTv.setVisibility(View.GONE);
                mIntroTv.setVisibility(View.GONE);
            } else {
                mExpandTv.setVisibility(View.VISIBLE);
                mIntroLongTv.setVisibility(View.GONE);
            }
        } , 100L);

        // 目录区域
        mCategoryTv.setText(getString(R.string.string_book_update_lastchapter
                , bookCoverBean.getBook_info().getLatest_chapter_name()));

        // 最近打赏记录
        if (mBookCoverRewardAdapter == null) {
            // The reward grid adapter is created once with an empty list and the grid is disabled.
            // Later binds only refresh its items.
            mBookCoverRewardAdapter = new BookCoverRewardAdapter(this , new ArrayList<>());
            mBookRewardInfoGv.setAdapter(mBookCoverRewardAdapter);
            mBookRewardInfoGv.setEnabled(false);
        }
        // instanceof also rejects null, so a missing record list leaves the previous items in
        // place.
        if (mBookCoverBean.getLatest_reward_record() instanceof List) {
            mBookCoverRewardAdapter.refreshItems(mBookCoverBean.getLatest_reward_record());
        }

        // 相似推荐
        if (mBookCoverBean.getSame_books() != null) {
            // Similar books get a new adapter on each bind. Tapping one opens another instance of
            // this activity for that book's id.
            mSameBookAdapter = new SameBookAdapter(this , mBookCoverBean.getSame_books());
            mSameBookGv.setAdapter(mSameBookAdapter);
            mSameBookGv.setOnItemClickListener((parent, view, position, id) -> {
                BookBean bookBean = mSameBookAdapter.getItem(position);
                if (bookBean != null) {
                    Intent intent = new Intent(this , BookCoverActivity.class);
                    intent.putExtra("book" , bookBean.getBook_id());
                    ActivityNavigator.navigateTo(this , intent);
                }
            });
        }

        // 追书
        boolean isFollow = bookCoverBean.getUser_info().isIs_follow();

        // For a book the user already follows, the button is disabled and grey and shows the
        // shelved label. Otherwise it is enabled, with black text and the add label.
        mFollowTv.setClickable(!isFollow);
        mFollowTv.setEnabled(!isFollow);
        mFollowTv.setText(isFollow?"已在书架" : "加入书架");
        mFollowTv.setTextColor(ContextCompat.getColor(this , isFollow? R.color.gray_thirdry : R.color.black_text));
        mFollowTv.setBackground(getResources().getDrawable(isFollow?R.drawable.shape_rect_storke_gray : R.drawable.shape_rect_stroke_black));
    }

    private void share() {
        if (mShareDialogFragment == null) {
            // With no data yet, the dialog cannot be built and the tap is ignored.
            if (mBookCoverBean == null) return;
            mShareDialogFragment = ShareDialogFragment.newInstance(
                    "https://h5.app.example/book/" + mBookId
                    , mBookCoverBean.getBook_info().getCover()
                    , mBookCoverBean.getBook_info().getBook_name()
                    , mBookCoverBean.getBook_info().getIntro()
            );
        }

        // The fast-tap check comes after the dialog is built, so a quick repeat tap cannot show it
        // twice.
        if (ViewClickUtils.isFastDoubleClick()) return;
        mShareDialogFragment.showDialog(getSupportFragmentManager() , "share");
    }

    @Override
    protected String getPageName() {
        return "封面页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_cover;
    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public BookCoverBean getData() {
        return null;
    }
}
