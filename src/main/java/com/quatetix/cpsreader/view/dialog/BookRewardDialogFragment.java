/*
 * A full-screen, bottom-anchored dialog for tipping a book. newInstance packs the book id and the
 * reward product bean into the arguments, which onCreate reads back, and lazyLoad then fills the
 * headline and the product grid from that bean. onResume asks the presenter for user info, which
 * comes back through showBanlance to show the balance. A click on one of three views dismisses the
 * dialog, sends a reward for the selected grid item, or opens the charge screen. The adapter's
 * index, set by grid clicks, is the link between selection and reward.
 */
package com.quatetix.cpsreader.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.cpsreader.model.bean.UserBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.BookRewardPresenter;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StatusBarUtil;
import com.quatetix.cpsreader.view.activity.ChargeActivity;
import com.quatetix.cpsreader.view.adapter.RewardProductAdapter;
import com.quatetix.cpsreader.view.base.dialog.BaseMvpDialogFragment;
import com.quatetix.cpsreader.view.contract.BookRewardView;
import com.quatetix.cpsreader.widget.AutoHeightGridView;

/**
 *<书籍打赏>
 */

public class BookRewardDialogFragment extends BaseMvpDialogFragment<BookRewardView, BookRewardPresenter>
        implements BookRewardView {

    private String mBookId;
    private BookCoverBean.RewardProductBean mRewardProductBean;
    @BindView(R.id.contentView)
    View mContentView;
    @BindView(R.id.tv_reward_info)
    TextView mRewardInfoTv;
    @BindView(R.id.gv_reward_product)
    AutoHeightGridView mRewardProductGv;
    @BindView(R.id.tv_ticket)
    TextView mTicketTv;
    /**
     * Created on the first lazyLoad with the bean's products and reused afterwards; its index is
     * the selected product.
     */
    private RewardProductAdapter mAdapter;

    public static final BookRewardDialogFragment newInstance(String bookId,BookCoverBean.RewardProductBean bean) {
        BookRewardDialogFragment fragment = new BookRewardDialogFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreate.
        bundle.putString("book", bookId);
        bundle.putParcelable("rewardProductBean",bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public BookRewardPresenter createPresenter() {
        return new BookRewardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_book_reward;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, so it is set here in onCreate: no
        // title bar, CommonDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
        // Expects creation through newInstance; without arguments getArguments() returns null.
        mBookId = getArguments().getString("book");
        mRewardProductBean = getArguments().getParcelable("rewardProductBean");
    }

    @Override
    protected void setUp() {
        Window win = getDialog().getWindow();
        StatusBarUtil.immersive(win);
        // Decor padding is removed and width and height are set to MATCH_PARENT, so the layout
        // fills the screen, with gravity at the bottom.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = win.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        win.setAttributes(wlp);
    }

    @Override
    protected void initViews(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        // Lifts the content by the navigation bar height, since the immersive full-screen window
        // would otherwise draw it under the bar; the cast needs a parent that gives margin layout
        // params.
        layoutParams.bottomMargin = ScreenUtils.getNavigationBarHeight();
        mContentView.setLayoutParams(layoutParams);
        mRewardProductGv.setOnItemClickListener((parent, view1, position, id) -> {
            // Records the tapped position and redraws, so the adapter can mark the new selection.
            mAdapter.setIndex(position);
            mAdapter.notifyDataSetChanged();
        });

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if(mRewardProductBean == null){
            return;
        }
        SpannableString spRewardInfo = new SpannableString("已有"+ mRewardProductBean.getReward_user_count()
                +"人打赏了本书");
        ForegroundColorSpan grayForeColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.gray_thirdry));
        ForegroundColorSpan primaryForeColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorPrimary));

        // Gray is applied over the whole text first.
        spRewardInfo.setSpan(grayForeColorSpan,0,spRewardInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Example: for a count of "12" the count starts at index 2, and the span runs from 2 to
        // length+3 = 5, which covers the two digits and the one character after them. It is set
        // after the gray span, so it takes precedence over that range.
        spRewardInfo.setSpan(primaryForeColorSpan,2,mRewardProductBean.getReward_user_count().length()+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mRewardInfoTv.setText(spRewardInfo);
        if(mAdapter == null){
            // The first load builds the adapter; later loads refresh its items, so the grid keeps
            // the same adapter.
            mAdapter = new RewardProductAdapter(getActivity(),mRewardProductBean.getProduct());
            mRewardProductGv.setAdapter(mAdapter);
        }else{
            mAdapter.refreshItems(mRewardProductBean.getProduct());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is reloaded after returning from the charge screen
        // opened through tv_recharge.
        getPresenter().getUserInfo();
    }

    @Override
    public void showBanlance(UserBean bean) {
        // A null result leaves the previous balance text unchanged.
        if(bean == null){
            return;
        }
        mTicketTv.setText(bean.getUser_account()+"书币");
    }

    @OnClick({R.id.rl_dialog_bg, R.id.tv_reward, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_dialog_bg:
                dismiss();
                break;

            case R.id.tv_reward:
                // Sends the code of the product at the adapter's current index. With no reward bean
                // lazyLoad creates no mAdapter, and there is nothing to send.
                if (mAdapter == null) {
                    break;
                }
                // Sends the book id from the arguments with the code of the product at the
                // selected index.
                getPresenter().rewardBook(mBookId,mAdapter.getDatas().get(mAdapter.getIndex()).getCode());
                break;

            case R.id.tv_recharge:
                // The dialog stays open, and its onResume refreshes the balance on return.
                ActivityNavigator.navigateTo(ChargeActivity.class);
                break;

        }
    }
}
