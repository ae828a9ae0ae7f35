/*
 * Load-more footer for a SmartRefreshLayout list: a grey label with a spinner to its left. The
 * layout's state callbacks switch the label between pull, release, loading and result text. Once
 * setLoadmoreFinished(true) is called, an internal flag blocks every later state, animator and
 * finish callback from changing the view, so the "no more data" text stays until the flag is
 * cleared again.
 */
package com.quatetix.cpsreader.view.component.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 *<列表的上拉加载更多底部>
 */
public class ClassicGifFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Label texts for pulling, release, loading, success, failure and the end of the data.
     */
    private static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    private static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    private static String REFRESH_FOOTER_LOADING = "正在加载...";
    private static String REFRESH_FOOTER_FINISH = "加载完成";
    private static String REFRESH_FOOTER_FAILED = "加载失败";
    private static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    private TextView mFooterText;
    private ProgressBar mProgressView;
    /**
     * While true, the text is frozen on the end-of-data message and the spinner stays hidden.
     */
    private boolean mLoadmoreFinished = false;

    public ClassicGifFooter(Context context) {
        super(context);
        initView(context);
    }

    public ClassicGifFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicGifFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A centred label with a spinner to its left, shown only while loading.
     */
    private void initView(Context context) {
        // Sizes are given in dp and turned into pixels for this screen: the bar is at least 60 dp
        // tall and the spinner is 20 dp square with a 10 dp gap.
        DensityUtil dp = new DensityUtil();

        setMinimumHeight(dp.dip2px(60));

        mFooterText = new TextView(context);
        // The spinner's LEFT_OF rule anchors to this id.
        mFooterText.setId(android.R.id.widget_frame);
        // Opaque grey text at 12 sp.
        mFooterText.setTextColor(0xff707b8a);
        mFooterText.setTextSize(12);
        mFooterText.setText(REFRESH_FOOTER_PULLUP);
        LayoutParams lpFooterText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpFooterText.addRule(CENTER_IN_PARENT);
        addView(mFooterText, lpFooterText);

        mProgressView = new ProgressBar(context);
        LayoutParams lpProgress = new LayoutParams(dp.dip2px(20), dp.dip2px(20));
        lpProgress.rightMargin = dp.dip2px(10);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        // Hidden until loading starts.
        mProgressView.setVisibility(View.GONE);
        addView(mProgressView, lpProgress);

        setGravity(Gravity.CENTER);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The footer moves with the content rather than staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * Only the first color is used, as the background.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array leaves the background unchanged.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    /**
     * The spinner shows only while more data may come.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // Loading can begin without a Loading state change, so the spinner is also shown here.
        if (!mLoadmoreFinished) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!mLoadmoreFinished) {
            mProgressView.setVisibility(View.GONE);
            mFooterText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
            // The value is how long, in ms, the result text stays before the footer closes; 500
            // here.
            return 500;
        }
        // With no more data there is no result text to show, so the footer closes at once.
        return 0;
    }

    /**
     * With no more data the footer keeps showing "没有更多数据了" whatever the state.
     */
    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        // Repeated calls with the same value change nothing.
        if (mLoadmoreFinished != finished) {
            mLoadmoreFinished = finished;
            if (finished) {
                mFooterText.setText(REFRESH_FOOTER_ALLLOADED);
                mProgressView.setVisibility(View.GONE);
            } else {
                mFooterText.setText(REFRESH_FOOTER_PULLUP);
            }
        }
        // Reports that this footer handles the finished state itself.
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!mLoadmoreFinished) {
            switch (newState) {
                case None:
                case PullToUpLoad:
                    mFooterText.setText(REFRESH_FOOTER_PULLUP);
                    mProgressView.setVisibility(View.GONE);
                    break;
                // The spinner's visibility is left as it was for this state.
                case ReleaseToLoad:
                    mFooterText.setText(REFRESH_FOOTER_RELEASE);
                    break;
                case Loading:
                    mFooterText.setText(REFRESH_FOOTER_LOADING);
                    mProgressView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are not handled.
        return false;
    }

    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
