/*
 * Paywall panel for a chapter that must be bought. It shows the price, the balance, an
 * auto-subscribe toggle and action buttons. setChapterBean configures it from the chapter's pay
 * info, as either a whole-book "buy_book" purchase or a single chapter. It then calls refreshData,
 * which fetches the auto-subscribe state and the user balance together. onTouchEvent hit-tests the
 * children by hand. A tap on the subscribe button passes login and balance checks before buying,
 * and results reach the host through OnLoadedListener: redraw when the panel changed,
 * reloadChapter after a purchase. mPrice and mKubiValue are shared by setChapterBean, refreshData
 * and subscribe.
 */
package com.quatetix.cpsreader.view.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.ReadBookModel;
import com.quatetix.cpsreader.model.UserModel;
import com.quatetix.cpsreader.model.bean.ChapterInfoBean;
import com.quatetix.cpsreader.model.bean.UserBean;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.RxUtils;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.activity.ChargeActivity;
import com.quatetix.cpsreader.view.activity.LoginActivity;
import com.quatetix.cpsreader.view.activity.SignActivity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ReadSubscribeView extends RelativeLayout {

    private TextView mSubscribeView;
    private ImageView mTipsIv;
    private TextView mOpenMemberBtn;
    private TextView mPriceTv;
    private TextView mBalanceTv;
    private ImageButton mAutoSubscribeBtn;
    private TextView mAutoSubscribeTv;
    private TextView mSignTv;

    /**
     * Must be set by setChapterBean before any subscribe tap, since subscribe reads its pay info.
     */
    private ChapterInfoBean mChapterBean;
    /**
     * Taken from the pay info in setChapterBean.
     */
    private int mPrice;
    /**
     * Holds the balance parsed in refreshData and is 0 until then, so before the balance arrives
     * any positive price sends a subscribe tap to ChargeActivity.
     */
    private long mKubiValue;

    public interface OnLoadedListener {
        void redraw();
        void reloadChapter();
    }

    private OnLoadedListener mOnLoadedListener;

    public void setOnLoadedListener(OnLoadedListener onLoadedListener) {
        mOnLoadedListener = onLoadedListener;
    }

    private ReadBookModel mReadBookModel;
    private UserModel mUserModel;

    private String mBookId;

    public ReadSubscribeView(Context context, String bookId) {
        super(context);
        init(context);
        mBookId = bookId;
    }

    private void init(Context context) {
        mReadBookModel = new ReadBookModel();
        mUserModel = new UserModel();
        LayoutInflater.from(context).inflate(R.layout.view_read_subscribe, this);
        mSubscribeView = findViewById(R.id.btn_operate);
        mTipsIv = findViewById(R.id.iv_tips);
        mOpenMemberBtn = findViewById(R.id.btn_open_member);
        mPriceTv = findViewById(R.id.tv_price);
        mBalanceTv = findViewById(R.id.tv_balance);
        mAutoSubscribeBtn = findViewById(R.id.btn_auto_subscribe);
        mAutoSubscribeTv = findViewById(R.id.tv_subscribe_label);
        mSignTv = findViewById(R.id.tv_sign);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down on the subscribe button turns its background gray and asks the host to redraw;
        // ACTION_UP restores the pink background wherever the finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(isTouchPointInView(mSubscribeView, event.getX(), event.getY())) {
                    mSubscribeView.setBackgroundResource(R.drawable.shape_rect_storke_gray_radius5);
                    if(mOnLoadedListener != null) {
                        mOnLoadedListener.redraw();
                    }
                    return true;
                }

                // The member button only shows a pressed state; its up event just clears it and
                // triggers no action.
                if(isTouchPointInView(mOpenMemberBtn, event.getX(), event.getY())) {
                    mOpenMemberBtn.setPressed(true);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                mSubscribeView.setBackgroundResource(R.drawable.shape_round_rect_solid_pink);
                if(isTouchPointInView(mSubscribeView, event.getX(), event.getY())) {
                    subscribe();
                    if(mOnLoadedListener != null) {
                        mOnLoadedListener.redraw();
                    }
                    return true;
                }

                if(isTouchPointInView(mOpenMemberBtn, event.getX(), event.getY())) {
                    mOpenMemberBtn.setPressed(false);
                    return true;
                }

                // The toggle is hit-tested only while visible, and buy_book chapters hide it. Its
                // selection flips before setAutoSubscribe sends it, so a logged-out user sees it
                // flipped locally while being sent to login.
                if(mAutoSubscribeBtn.getVisibility() == VISIBLE) {
                    if(isTouchPointInView(mAutoSubscribeBtn, event.getX(), event.getY())) {
                        mAutoSubscribeBtn.setSelected(!mAutoSubscribeBtn.isSelected());
                        setAutoSubscribe();
                        return true;
                    }
                }

                if(isTouchPointInView(mSignTv, event.getX(), event.getY())) {
                    navToSign();
                    return true;
                }
                break;
        }

        return false;
    }

    private void navToSign() {
        if (!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.navigateTo(LoginActivity.class);
            return;
        }
        ActivityNavigator.navigateTo(SignActivity.class);
    }

    /**
     * Checks run in order: login, then balance, then pay type. For example, price 30 with balance
     * 20 opens ChargeActivity, while an equal balance goes on to buy.
     */
    private void subscribe() {
        if(!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.navigateTo(LoginActivity.class);
            return;
        }

        if(mKubiValue < mPrice) {
            Intent intent = new Intent(getContext(), ChargeActivity.class);
            ActivityNavigator.navigateTo(getContext(), intent);

            return;
        }
        // Only "buy_book" buys the whole book; every other pay type buys just the current chapter.
        if("buy_book".equals(mChapterBean.getPay_info().getPay_type())) {
            subscribeBook();
        } else {
            subscribeChapter();
        }
    }

    // 重载数据
    private void refreshData() {
        // When logged out, only a redraw is requested, and the listener is called here without a
        // null check, so it must already be set.
        if(!LoginManager.sharedInstance().isLogin()) {
            mOnLoadedListener.redraw();
            return;
        }
        // zip waits for both requests and packs them into a map under "boolean" and "result"; if
        // either fails, the empty error handler leaves the panel unchanged.
        Observable.zip(mReadBookModel.isAutoSubscribe(mBookId), mUserModel.getUserInfo(), (o, userBean) -> {
            Map map = new HashMap();
            map.put("boolean", o);
            map.put("result", userBean);
            return map;
        }).compose(RxUtils::toSimpleSingle).subscribe(map -> {
            if(mAutoSubscribeBtn != null) {
                // The value is unboxed to boolean, so the auto-subscribe request must emit a
                // Boolean.
                mAutoSubscribeBtn.setSelected((boolean) map.get("boolean"));
            }

            if(mBalanceTv == null) {
                return;
            }
            UserBean userBean = (UserBean) map.get("result");
            if(userBean == null) {
                return;
            }
            // The account string is parsed as a long into mKubiValue, which subscribe then
            // compares with mPrice.
            mKubiValue = Long.parseLong(userBean.getUser_account());
            mBalanceTv.setText("余额：" + userBean.getUser_account() + "书币");

            // The label only ever switches to the charge text here; setChapterBean sets it back to
            // a subscribe label.
            if(mKubiValue < mPrice) {
                if(mSubscribeView != null) {
                    mSubscribeView.setText(R.string.string_read_charge_label);
                }
            }

            if(mOnLoadedListener == null) {
                return;
            }
            mOnLoadedListener.redraw();
        }, throwable -> {

        });
    }

    private void setAutoSubscribe() {
        if (!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.navigateTo(LoginActivity.class);
            return;
        }
        // The toggle state is sent as 1 for on and 0 for off; a failure shows the error message as
        // a toast.
        mReadBookModel.setAutoSubscribe(mBookId, mAutoSubscribeBtn.isSelected() ? 1 : 0).subscribe(o -> {
            if(mOnLoadedListener == null) {
                return;
            }
            mOnLoadedListener.redraw();
        }, throwable -> ToastUtils.showToast(throwable.getMessage()));
    }

    private void subscribeChapter() {
        // A successful purchase asks the host to reload the chapter instead of redrawing, so the
        // bought content can replace the panel.
        mReadBookModel.subscribeChapter(mBookId, mChapterBean.getChapter_id()).subscribe(o -> {
            if(mOnLoadedListener == null) {
                return;
            }
            mOnLoadedListener.reloadChapter();
        }, throwable -> ToastUtils.showToast(throwable.getMessage()));
    }

    private void subscribeBook() {
        mReadBookModel.subscribeBook(mBookId).subscribe(o -> {
            if(mOnLoadedListener == null) {
                return;
            }
            mOnLoadedListener.reloadChapter();
        }, throwable -> ToastUtils.showToast(throwable.getMessage()));
    }

    /**
     * getLeft and the other edges are relative to the view's parent, so hits match the event's
     * coordinates only for direct children of this layout; edges are inclusive.
     */
    private boolean isTouchPointInView(View view, float touchX, float touchY) {
        if (view == null) {
            return false;
        }
        int top = view.getTop();
        int left = view.getLeft();
        int right = view.getRight();
        int bottom = view.getBottom();
        if (touchX < left || touchX > right || touchY < top || touchY > bottom) {
            return false;
        }
        return true;
    }

    /**
     * The bean is stored before the early returns, so subscribe can still use it while the
     * Activity is finishing; getContext is cast to Activity.
     */
    public void setChapterBean(ChapterInfoBean chapterBean) {
        mChapterBean = chapterBean;
        if(getContext() == null) {
            return;
        }
        if(((Activity)getContext()).isFinishing()) {
            return;
        }

        // mPrice is reset and then replaced by the pay-info price, so a fresh bean never keeps an
        // old price.
        mPrice = 0;
        mOpenMemberBtn.setVisibility(VISIBLE);

        ChapterInfoBean.PayInfoBean payInfoBean = mChapterBean.getPay_info();
        mPrice = payInfoBean.getPrice();
        if("buy_book".equals(payInfoBean.getPay_type())) {
            mTipsIv.setImageResource(R.mipmap.img_read_tips_subscribe_all);
            mSubscribeView.setText(R.string.string_subscribe_all);
            // The per-chapter branch does not show these again, so once hidden they stay hidden on
            // this instance.
            mAutoSubscribeBtn.setVisibility(GONE);
            mAutoSubscribeTv.setVisibility(GONE);
        } else {
            mSubscribeView.setText(R.string.string_subscribe_chapter);
            mTipsIv.setImageResource(R.mipmap.img_read_tips_subscribe);
        }

        // color first holds a resource id, then ContextCompat turns it into the actual color
        // value, matched to night mode.
        int color = R.color.read_text_color_1;
        if(ReadSettingManager.getInstance().isNightMode()) {
            color = R.color.read_text_color_night;
        }
        color = ContextCompat.getColor(getContext(), color);

        mPriceTv.setTextColor(color);
        mBalanceTv.setTextColor(color);


        mAutoSubscribeBtn.setSelected(payInfoBean.isIs_auto());
        mPriceTv.setText("价格：" + mPrice + "书币");
        mOpenMemberBtn.setText("");

        // Runs last, so the balance check compares against the price just set above.
        refreshData();
    }
}
