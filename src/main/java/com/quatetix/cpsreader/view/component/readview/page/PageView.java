/*
 * Shows book pages one at a time and turns touches and key presses into page turns. A PageLoader
 * created here draws each page into a bitmap owned by the current PageAnimation, and onDraw and
 * computeScroll let that animation paint and advance. Nothing can turn until the view has a
 * non-zero size, because only then are the animation and the centre tap area built. The animation
 * asks whether a turn is possible through the listener below; that check also tells the
 * TouchListener and moves the loader to the new page. Touches are ignored until a loader and a
 * TouchListener are set.
 */
package com.quatetix.cpsreader.view.component.readview.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quatetix.cpsreader.model.bean.ChapterPageBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.view.component.readview.animation.CoverPageAnim;
import com.quatetix.cpsreader.view.component.readview.animation.HorizonPageAnim;
import com.quatetix.cpsreader.view.component.readview.animation.NonePageAnim;
import com.quatetix.cpsreader.view.component.readview.animation.PageAnimation;
import com.quatetix.cpsreader.view.component.readview.animation.SimulationPageAnim;

/**
 * 翻页模式下的阅读视图。The loader draws pages into the animation's bitmaps; this view shows them
 * and turns touches into page turns.
 */
public class PageView extends View {

    private int mViewWidth = 0;
    private int mViewHeight = 0;

    private int mStartX = 0;
    private int mStartY = 0;
    /**
     * Becomes true once the finger passes the touch slop in this gesture and stays true until the
     * next ACTION_DOWN.
     */
    private boolean isMove = false;
    // 本次手势是否交给翻页处理（菜单打开时的触碰只用来关闭菜单）
    private boolean canTouch = true;

    private PageMode mPageMode = PageMode.SIMULATION;
    private PageAnimation mPageAnim;
    /**
     * Middle half of the width and middle three fifths of the height; a tap inside it opens the
     * menu instead of turning.
     */
    private RectF mCenterRect = null;

    private TouchListener mTouchListener;
    private PageLoader mPageLoader;

    /**
     * The animation calls hasPrev or hasNext when a turn starts, so the loader moves to the new
     * page before the turn is drawn. pageCancel tells both the listener and the loader when a turn
     * is abandoned.
     */
    private PageAnimation.OnPageChangeListener mPageAnimListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev() {
            return PageView.this.hasPrevPage();
        }

        @Override
        public boolean hasNext() {
            return PageView.this.hasNextPage();
        }

        @Override
        public void pageCancel() {
            mTouchListener.cancel();
            mPageLoader.pageCancel();
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Built before the size check, and integer division is used: for 1080×1920 the rect is
        // (270, 384, 810, 1536).
        mCenterRect = new RectF(w / 4, h / 5, w * 3 / 4, h * 4 / 5);
        if (w == 0 || h == 0) {
            return;
        }
        // Rebuilds the animation at the new size from the stored setting, then lets the loader lay
        // out pages for that size.
        setPageMode(ReadSettingManager.getInstance().getPageMode());
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    /**
     * Builds the animation for the mode. SCROLL is shown by the activity's list, so the pages
     * here switch without a transition.
     */
    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        // Without a size no animation can be built, so only the mode is kept.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        switch (mPageMode) {
            case SIMULATION:
                mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case COVER:
                mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            default:
                mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
        }
        if (mPageLoader != null) {
            // The new animation starts with fresh bitmaps, so the current page is drawn into it at
            // once.
            mPageLoader.drawPage(getNextBitmap());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view receives the whole gesture, even when it does nothing
        // with it.
        super.onTouchEvent(event);
        if (mPageAnim == null || mPageLoader == null || mTouchListener == null) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A touch that closed a menu does nothing else until the finger lifts.
        if (!canTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                // The listener decides whether this gesture may turn pages. A false result, as
                // when a menu is closed, makes the code above drop every later event until the
                // next DOWN.
                canTouch = mTouchListener.onTouch();
                if (canTouch) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Small jitters are not passed on: for example, with a slop of 24 px a 10 px drift
                // is still a tap, but a 30 px drift starts a drag.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isMove) {
                    isMove = Math.abs(mStartX - x) > slop || Math.abs(mStartY - y) > slop;
                }
                if (isMove) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Tap targets are checked in order: the subscribe area on paid pages, the
                // recommendation area on the last page, the centre rect, then a reload when the
                // chapter failed to load. The first one that handles the tap ends the gesture.
                if (!isMove) {
                    ChapterPageBean curPage = mPageLoader.getCurPage();
                    // 付费解锁页、末页推荐的点击
                    if (curPage != null && curPage.isSubscribe && mPageLoader.setSubscribeViewTouchEvent(event)) {
                        return true;
                    }
                    if (curPage != null && curPage.isLastPage && mPageLoader.setRecommendViewTouchEvent(event)) {
                        return true;
                    }
                    if (mCenterRect.contains(x, y)) {
                        mTouchListener.center();
                        return true;
                    }
                    // 加载出错时点击重新加载当前章
                    if (mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
                        mPageLoader.reloadCurrentChapter();
                        return true;
                    }
                }
                // Drags, and taps that matched nothing above, go to the animation, which finishes
                // or cancels the turn.
                mPageAnim.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                mPageAnim.onTouchEvent(event);
                break;
        }
        return true;
    }

    private boolean hasPrevPage() {
        // The listener is told before the loader tries, so it hears of the attempt even when there
        // is no earlier page.
        mTouchListener.prePage();
        return mPageLoader.prev();
    }

    private boolean hasNextPage() {
        mTouchListener.nextPage();
        return mPageLoader.next();
    }

    /**
     * Turns a page as a tap on that side would, with the animation (volume keys).
     */
    boolean autoTurnPage(boolean next) {
        if (mPageAnim == null || mPageLoader == null || mTouchListener == null) {
            return false;
        }
        // Stops any turn still running so it cannot fight the new one.
        mPageAnim.abortAnim();
        // A next turn starts from the bottom-right corner, a previous one from the bottom-left:
        // for 1080×1920, next uses (1080, 1920).
        float x = next ? mViewWidth : 0;
        float y = mViewHeight;
        mPageAnim.setStartPoint(x, y);
        mPageAnim.setTouchPoint(x, y);
        mPageAnim.setDirection(next ? PageAnimation.Direction.NEXT : PageAnimation.Direction.PRE);
        boolean turned = next ? hasNextPage() : hasPrevPage();
        // With no page in that direction nothing is animated and false is returned.
        if (!turned) {
            return false;
        }
        mPageAnim.startAnim();
        postInvalidate();
        return true;
    }

    /**
     * The loader has moved to another page: it is drawn into the bitmap the turn ends on.
     */
    void drawNextPage() {
        // changePage runs before the draw, so the page lands in the bitmap that getNextBitmap
        // returns after the switch.
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        drawCurPage();
    }

    /**
     * Redraws the page on show (status, battery, settings).
     */
    void drawCurPage() {
        if (mPageAnim == null || mPageLoader == null) {
            return;
        }
        // Nothing happens until both the animation and the loader exist.
        mPageLoader.drawPage(getNextBitmap());
        postInvalidate();
    }

    private Bitmap getNextBitmap() {
        return mPageAnim == null ? null : mPageAnim.getNextBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPageAnim != null) {
            // Stops an animation that would otherwise keep scrolling after the view has left the
            // window.
            mPageAnim.abortAnim();
        }
    }

    /**
     * Builds the loader on the first call and returns the same one after that.
     */
    public PageLoader getPageLoader(FollowBookBean followBook) {
        // Later calls ignore followBook and return the first loader.
        if (mPageLoader != null) {
            return mPageLoader;
        }
        mPageLoader = new NetPageLoader(this, followBook);
        // If the view has no size yet, onSizeChanged prepares the loader later.
        if (mViewWidth != 0 && mViewHeight != 0) {
            mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public TouchListener getTouchListener() {
        return mTouchListener;
    }

    public interface TouchListener {
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        void cancel();
    }
}
