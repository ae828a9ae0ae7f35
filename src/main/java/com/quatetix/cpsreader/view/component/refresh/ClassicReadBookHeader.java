/*
 * A pull-down header for SmartRefreshLayout that shows a status label with an animated frame image
 * to its left. initView builds both children in code and reads the library's ClassicsHeader color
 * attributes. The layout then drives the header: onInitialized hands over the RefreshKernel and
 * sends the background color, onStateChanged swaps the label, onStartAnimator starts the frames,
 * and onFinish stops them and shows the result text. primaryColor and refreshKernel are shared
 * fields, so a color set either before or after the kernel attaches reaches it. mLoadmoreFinished
 * gates the three state callbacks.
 */
package com.quatetix.cpsreader.view.component.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 *<下拉加载上一章的刷新头部>
 */
public class ClassicReadBookHeader extends RelativeLayout implements RefreshHeader {

    /**
     * Background color, 0 until set; onInitialized reads it, so a color given before the kernel
     * exists still reaches it.
     */
    protected int primaryColor;  //主题颜色
    /**
     * Label texts for each refresh state; static and shared by every instance, and
     * REFRESH_HEADER_LOADING and REFRESH_HEADER_REFRESHING hold the same text.
     */
    private static String REFRESH_HEADER_PULLDOWN = "下拉加载上一章";
    private static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    private static String REFRESH_HEADER_LOADING = "上一章~";
    private static String REFRESH_HEADER_REFRESHING = "上一章~";
    private static String REFRESH_HEADER_FINISH = "刷新完成";
    private static String REFRESH_HEADER_FAILED = "刷新失败";
    /**
     * Null until onInitialized; setPrimaryColor checks it before forwarding a color.
     */
    protected RefreshKernel refreshKernel;

    private TextView mHeaderText;
    private ImageView mProgressView;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Returned by getSpinnerStyle; nothing in this class reassigns it.
     */
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;//布局样式
    /**
     * While false, the three state callbacks update the label and animation; when true they are
     * skipped and onFinish returns 0. Nothing in this class sets it.
     */
    private boolean mLoadmoreFinished = false;

    public ClassicReadBookHeader(Context context) {
        super(context);
        // All three constructors route to initView, which builds the children and applies any
        // attribute colors.
        initView(context,null,0);
    }

    public ClassicReadBookHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs,0);
    }


    public ClassicReadBookHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        DensityUtil dp = new DensityUtil();

        // 60dp minimum height, converted to pixels for the current screen density.
        setMinimumHeight(dp.dip2px(60));

        mHeaderText = new TextView(context);
        // A fixed id lets the progress image be anchored with LEFT_OF below; without it that rule
        // has no target.
        mHeaderText.setId(android.R.id.widget_frame);
        mHeaderText.setTextColor(0xff707b8a);
        mHeaderText.setTextSize(12);
        mHeaderText.setText(REFRESH_HEADER_PULLDOWN);
        LayoutParams lpHeaderText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only vertical centering here; the pair is centered horizontally by setGravity below.
        lpHeaderText.addRule(CENTER_VERTICAL);
        addView(mHeaderText, lpHeaderText);

        mProgressView = new ImageView(context);
        mProgressView.animate().setInterpolator(new LinearInterpolator());
        LayoutParams lpProgress = new LayoutParams(dp.dip2px(30), dp.dip2px(30));
        // 10dp gap between the image and the label.
        lpProgress.rightMargin = dp.dip2px(10);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        addView(mProgressView, lpProgress);

        // RelativeLayout gravity positions the text and the image as one centered block in the
        // header.
        setGravity(Gravity.CENTER);

        mProgressView.setImageResource(R.drawable.anim_refresh);
        // The cast assumes anim_refresh is an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) mProgressView.getDrawable();

        TypedArray ta = context.obtainStyledAttributes(attrs,
                com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader);
        // 0 doubles as "not set", so a fully transparent color in the attribute is treated as
        // absent.
        int primaryColor = ta.getColor(com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlPrimaryColor,0);
        int accentColor = ta.getColor(com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlAccentColor,0);

        // setPrimaryColors only uses colors[0], so the accent is never applied. With primary X and
        // no accent the call is setPrimaryColors(X); with only an accent, colors[0] is 0 and the
        // background becomes transparent.
        if (primaryColor != 0) {
            if (accentColor != 0) {
                setPrimaryColors(primaryColor, accentColor);
            } else {
                setPrimaryColors(primaryColor);
            }
        } else if (accentColor != 0) {
            setPrimaryColors( 0, accentColor);
        }
        // Returns the TypedArray to the system pool; it must not be read after this.
        ta.recycle();

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // Kept so later setPrimaryColor calls can forward the color; the current primaryColor, 0
        // if never set, is sent right away.
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgoundForHeader(primaryColor);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height,  int maxDragHeight) {
        // Shows the image that onFinish hid and restarts its frames on each refresh.
        if (!mLoadmoreFinished) {
            mProgressView.setVisibility(View.VISIBLE);
            if (mAnimationDrawable != null) {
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
            if (success) {
                mHeaderText.setText(REFRESH_HEADER_FINISH);
            } else {
                mHeaderText.setText(REFRESH_HEADER_FAILED);
            }
            // The layout waits this many milliseconds before closing the header, so the result
            // text stays visible during that delay.
            return 100;
        }
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!mLoadmoreFinished) {
            // Only these four states change the label; any other state keeps the previous text,
            // such as the result text set by onFinish.
            switch (newState) {
                case None:
                case PullDownToRefresh:
                    mHeaderText.setText(REFRESH_HEADER_PULLDOWN);
                    break;
                case Refreshing:
                    mHeaderText.setText(REFRESH_HEADER_REFRESHING);
                    break;
                case ReleaseToRefresh:
                    mHeaderText.setText(REFRESH_HEADER_RELEASE);
                    break;
                case Loading:
                    mHeaderText.setText(REFRESH_HEADER_LOADING);
                    break;
            }
        }
    }

    /**
     * 设置主题颜色
     */
    public ClassicReadBookHeader setPrimaryColor(@ColorInt int primaryColor) {
        // Stores the color so onInitialized can send it later, and forwards it now if the kernel
        // is already attached. Returns this for chaining.
        this.primaryColor = primaryColor;
        setBackgroundColor(this.primaryColor);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgoundForHeader(this.primaryColor);
        }
        return this;
    }



    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, matching the empty onHorizontalDrag.
        return false;
    }

    /**
     * No per-offset drawing; the label changes only through onStateChanged.
     */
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
        // The header is its own view, so the layout adds this RelativeLayout directly.
        return this;
    }
}
