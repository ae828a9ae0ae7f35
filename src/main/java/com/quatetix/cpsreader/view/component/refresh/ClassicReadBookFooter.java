/*
 * Footer that loads the next chapter on pull-up, styled like ClassicReadBookHeader: a grey label
 * with a frame-animated icon to its left. The icon's AnimationDrawable starts when loading
 * animates and stops on finish or at the end of the book. A finished flag, set through
 * setLoadmoreFinished, freezes the text on the last-chapter message and makes every other callback
 * skip its changes. The background takes the theme color unless a bitmap background is already
 * set.
 */
package com.quatetix.cpsreader.view.component.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 *<上拉加载下一章的刷新底部>
 */
public class ClassicReadBookFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Last color given to setPrimaryColor, also used as the background.
     */
    protected int primaryColor;  //主题颜色
    private static String REFRESH_FOOTER_PULLUP = "上拉加载下一章";
    private static String REFRESH_FOOTER_RELEASE = "释放加载下一章";
    private static String REFRESH_FOOTER_LOADING = "下一章~";
    private static String REFRESH_FOOTER_FINISH = "加载完成";
    private static String REFRESH_FOOTER_FAILED = "加载失败";
    private static String REFRESH_FOOTER_ALLLOADED = "已经是最后一章了";
    protected RefreshKernel refreshKernel;

    private TextView mFooterText;
    private ImageView mProgressView;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Only read by getSpinnerStyle, so the footer slides with the content.
     */
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;//布局样式
    /**
     * While true, the other callbacks leave the text and icon alone.
     */
    private boolean mLoadmoreFinished = false;

    public ClassicReadBookFooter(Context context) {
        super(context);
        initView(context);
    }

    public ClassicReadBookFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Same look as ClassicReadBookHeader: a centred label with the animated icon to its left.
     */
    private void initView(Context context) {
        DensityUtil dp = new DensityUtil();

        setMinimumHeight(dp.dip2px(60));

        mFooterText = new TextView(context);
        // The icon's LEFT_OF rule anchors to this id.
        mFooterText.setId(android.R.id.widget_frame);
        mFooterText.setTextColor(0xff707b8a);
        mFooterText.setTextSize(12);
        mFooterText.setText(REFRESH_FOOTER_PULLUP);
        LayoutParams lpFooterText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only vertical centring is set here; the setGravity(CENTER) call below centres the label
        // and icon across the width.
        lpFooterText.addRule(CENTER_VERTICAL);
        addView(mFooterText, lpFooterText);

        mProgressView = new ImageView(context);
        LayoutParams lpProgress = new LayoutParams(dp.dip2px(30), dp.dip2px(30));
        lpProgress.rightMargin = dp.dip2px(10);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        // Unlike the Gif footer, the icon is visible from the start and is only hidden on finish.
        addView(mProgressView, lpProgress);

        setGravity(Gravity.CENTER);

        mProgressView.setImageResource(R.drawable.anim_refresh);
        // The cast works only if anim_refresh is a frame animation; any other drawable would make
        // it throw.
        mAnimationDrawable = (AnimationDrawable) mProgressView.getDrawable();
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            // A bitmap background, such as a page texture, is kept and the color is ignored.
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // Only stored; no method shown here uses it.
        refreshKernel = kernel;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        if (!mLoadmoreFinished) {
            mProgressView.setVisibility(View.VISIBLE);
            if (mAnimationDrawable != null) {
                // Starts the frames each time a load begins; onFinish stops them again.
                mAnimationDrawable.start();
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!mLoadmoreFinished) {
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
            mProgressView.setVisibility(View.GONE);
            mFooterText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
            // The result text stays 100 ms before the footer closes, shorter than the 500 ms used
            // by the Gif footer.
            return 100;
        }
        // At the end of the book the footer closes without a result text.
        return 0;
    }

    /**
     * With nothing more to load the footer keeps showing that, with no icon.
     */
    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        if (mLoadmoreFinished != finished) {
            mLoadmoreFinished = finished;
            if (finished) {
                mFooterText.setText(REFRESH_FOOTER_ALLLOADED);
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                mProgressView.setVisibility(View.GONE);
            } else {
                mFooterText.setText(REFRESH_FOOTER_PULLUP);
                // The icon comes back but stays still until the next onStartAnimator.
                mProgressView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Only the text follows the state; the icon's visibility is set by the animator and finish
        // callbacks.
        if (!mLoadmoreFinished) {
            switch (newState) {
                case None:
                case PullToUpLoad:
                    mFooterText.setText(REFRESH_FOOTER_PULLUP);
                    break;
                case Loading:
                    mFooterText.setText(REFRESH_FOOTER_LOADING);
                    break;
                case ReleaseToLoad:
                    mFooterText.setText(REFRESH_FOOTER_RELEASE);
                    break;
            }
        }
    }

    /**
     * 设置主题颜色
     */
    public ClassicReadBookFooter setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        // Returns this so calls can be chained.
        setBackgroundColor(this.primaryColor);
        return this;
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
