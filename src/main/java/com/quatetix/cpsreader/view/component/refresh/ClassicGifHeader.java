/*
 * Pull-to-refresh header for a SmartRefreshLayout list: a grey label with a spinner to its left,
 * whose text follows the layout's state changes. The theme color is kept as a field so that it can
 * be given both to this view and to the layout's kernel. setPrimaryColors and onInitialized can
 * come in either order: whichever runs second passes the color to the kernel.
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

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 *<列表的下拉刷新头部>
 */
public class ClassicGifHeader extends RelativeLayout implements RefreshHeader {

    private static String REFRESH_HEADER_PULLDOWN = "下拉刷新";
    private static String REFRESH_HEADER_RELEASE = "释放刷新";
    private static String REFRESH_HEADER_REFRESHING = "正在刷新";
    private static String REFRESH_HEADER_FINISH = "刷新完成";
    private static String REFRESH_HEADER_FAILED = "刷新失败";

    /**
     * Stays 0 until setPrimaryColors gives a color, so an earlier onInitialized passes 0 to the
     * kernel.
     */
    protected int primaryColor;  //主题颜色
    /**
     * Kept from onInitialized so later color changes can also reach the layout.
     */
    protected RefreshKernel refreshKernel;

    private TextView mHeaderText;
    private ProgressBar mProgressView;

    public ClassicGifHeader(Context context) {
        super(context);
        initView(context);
    }

    public ClassicGifHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicGifHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A centred label with a spinner to its left, shown only while refreshing.
     */
    private void initView(Context context) {
        DensityUtil dp = new DensityUtil();

        // At least 60 dp tall; the spinner below is 20 dp square with a 10 dp right margin.
        setMinimumHeight(dp.dip2px(60));

        mHeaderText = new TextView(context);
        // The spinner's LEFT_OF rule anchors to this id.
        mHeaderText.setId(android.R.id.widget_frame);
        mHeaderText.setTextColor(0xff707b8a);
        mHeaderText.setTextSize(12);
        mHeaderText.setText(REFRESH_HEADER_PULLDOWN);
        LayoutParams lpHeaderText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpHeaderText.addRule(CENTER_IN_PARENT);
        addView(mHeaderText, lpHeaderText);

        mProgressView = new ProgressBar(context);
        LayoutParams lpProgress = new LayoutParams(dp.dip2px(20), dp.dip2px(20));
        lpProgress.rightMargin = dp.dip2px(10);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        mProgressView.setVisibility(View.GONE);
        addView(mProgressView, lpProgress);

        setGravity(Gravity.CENTER);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * Only the first color is used, as the background.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            primaryColor = colors[0];
            setBackgroundColor(primaryColor);
            // Before onInitialized there is no kernel; the color is passed on once it arrives.
            if (refreshKernel != null) {
                refreshKernel.requestDrawBackgoundForHeader(primaryColor);
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgoundForHeader(primaryColor);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // The spinner is shown as soon as the refresh animation starts, before the Refreshing
        // state arrives.
        mProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the finish or failure text on screen for 500 ms before the header closes.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mProgressView.setVisibility(View.GONE);
        mHeaderText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed leave the text and spinner as they are.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText(REFRESH_HEADER_PULLDOWN);
                mProgressView.setVisibility(View.GONE);
                break;
            // Only the text changes; the spinner keeps its visibility.
            case ReleaseToRefresh:
                mHeaderText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                mHeaderText.setText(REFRESH_HEADER_REFRESHING);
                mProgressView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are not handled.
        return false;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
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
