// Stand-in for SwipeDelMenuLayout (com.mcxtzhang): the root of a list row. Its first child is the
// content, filling the row; the other children are the menu, laid out beside it off screen. A
// horizontal swipe slides the content aside to reveal the menu; only one row stays open at a time.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {

    /**
     * The row whose menu is open, if any.
     */
    private static SwipeMenuLayout mViewCache;

    private boolean isIos = true;
    private boolean isLeftSwipe = true;
    private boolean isSwipeEnable = true;

    private final int mTouchSlop;
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    // iOS style: a touch that closed another row's menu does nothing else.
    private boolean mBlockTouch;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs go only to ViewGroup; the library reads its swipeEnable, ios and leftSwipe
        // attributes from them, so here these can be set only through the setters.
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        isIos = ios;
        return this;
    }

    /**
     * true: swipe to the left, the menu sits on the right.
     */
    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        isLeftSwipe = leftSwipe;
        return this;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        isSwipeEnable = swipeEnable;
    }

    /**
     * Closes this row's menu at once.
     */
    public void quickClose() {
        if (this == mViewCache) {
            scrollTo(0, 0);
            mViewCache = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
            if (i == 0) {
                width = child.getMeasuredWidth();
            } else {
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                right = left + child.getMeasuredWidth();
            } else if (isLeftSwipe) {
                child.layout(right, top, right + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                right += child.getMeasuredWidth();
            } else {
                child.layout(left - child.getMeasuredWidth(), top, left, top + child.getMeasuredHeight());
                left -= child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = false;
                    mBlockTouch = false;
                    mDownX = mLastX = ev.getRawX();
                    mDownY = ev.getRawY();
                    // Touching another row closes the open one.
                    if (mViewCache != null && mViewCache != this) {
                        // Shuts the other row at once; the library animates this with smoothClose.
                        mViewCache.quickClose();
                        mBlockTouch = isIos;
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mBlockTouch) {
                        break;
                    }
                    float dx = ev.getRawX() - mDownX;
                    if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - mDownY)) {
                        mDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mDragging) {
                        int x = getScrollX() + (int) (mLastX - ev.getRawX());
                        scrollTo(isLeftSwipe ? Math.max(0, Math.min(x, mMenuWidth)) : Math.min(0, Math.max(x, -mMenuWidth)), 0);
                    }
                    mLastX = ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The library also opens or closes on a fast fling measured with a
                    // VelocityTracker; here only the revealed share decides.
                    if (mDragging) {
                        // More than 30% revealed opens the menu, otherwise it closes.
                        if (Math.abs(getScrollX()) > mMenuWidth * 0.3f) {
                            expand();
                        } else {
                            close();
                        }
                    }
                    break;
            }
        }
        if (mBlockTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSwipeEnable) {
            if (mDragging) {
                return true;
            }
            // A tap on the content of an open row only closes the menu.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() != 0 && !tapOnMenu(ev)) {
                close();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean tapOnMenu(MotionEvent ev) {
        return isLeftSwipe ? ev.getX() > getWidth() - getScrollX() : ev.getX() < -getScrollX();
    }

    private void expand() {
        mViewCache = this;
        // Jumps straight to open; the library's expand is animated.
        scrollTo(isLeftSwipe ? mMenuWidth : -mMenuWidth, 0);
    }

    private void close() {
        if (mViewCache == this) {
            mViewCache = null;
        }
        // Snaps shut; the library animates closing.
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this == mViewCache) {
            mViewCache.quickClose();
        }
        super.onDetachedFromWindow();
    }
}
