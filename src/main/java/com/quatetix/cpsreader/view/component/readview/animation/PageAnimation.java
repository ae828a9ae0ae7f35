package com.quatetix.cpsreader.view.component.readview.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 翻页动画的基类。The scroller moves the touch point; subclasses draw the two page bitmaps from it.
 */
public abstract class PageAnimation {

    // 翻页方向
    public enum Direction {
        NONE, NEXT, PRE
    }

    protected View mView;
    protected Scroller mScroller;
    protected OnPageChangeListener mListener;
    protected Direction mDirection = Direction.NONE;
    protected boolean isRunning = false;

    protected int mViewWidth;
    protected int mViewHeight;

    // 起始点
    protected float mStartX;
    protected float mStartY;
    // 触碰点
    protected float mTouchX;
    protected float mTouchY;

    public PageAnimation(int w, int h, View view, OnPageChangeListener listener) {
        mViewWidth = w;
        mViewHeight = h;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
    }

    public void setTouchPoint(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    /**
     * Runs the scroller from the current touch point to where the turn (or its cancel) ends.
     */
    public abstract void startAnim();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /**
     * Called from the view's computeScroll while the scroller runs.
     */
    public abstract void scrollAnim();

    public abstract void abortAnim();

    /**
     * The bitmap the loader draws the shown page into.
     */
    public abstract Bitmap getNextBitmap();

    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();
    }
}
