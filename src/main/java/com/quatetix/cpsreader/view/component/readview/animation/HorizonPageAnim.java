/*
 * Drives a horizontal page turn from touch input. onTouchEvent records the start and touch points,
 * picks the direction on the first real move or on a tap, and asks the listener whether a page
 * exists that way. On release, startAnim hands the remaining distance to the scroller. scrollAnim,
 * called repeatedly, moves the touch point along until the scroller reaches its final X. draw uses
 * drawMove while isRunning and drawStatic otherwise, and subclasses compute positions from the
 * shared fields.
 */
package com.quatetix.cpsreader.view.component.readview.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 横向翻页动画。curBitmap holds the page shown before the turn, nextBitmap the page turned to.
 */
public abstract class HorizonPageAnim extends PageAnimation {

    /**
     * Milliseconds for a full-width travel; startAnim scales it down for shorter distances.
     */
    private static final int ANIM_DURATION = 400;

    protected Bitmap curBitmap;
    protected Bitmap nextBitmap;
    // 翻页被取消，显示的仍是 curBitmap
    protected boolean isCurrentBitmap = false;

    private boolean isMove = false;
    // 没有上一页或下一页，本次手势不翻页
    private boolean noTurn = false;
    private float mLastX;

    public HorizonPageAnim(int w, int h, View view, PageAnimation.OnPageChangeListener listener) {
        super(w, h, view, listener);
        // Both bitmaps match the view size at 4 bytes per pixel, so a 1080x1920 view holds about 8
        // MB each.
        curBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The shown page becomes curBitmap, so the loader can draw the new page into nextBitmap.
     */
    public void changePage() {
        // Only the references swap; no pixels are copied.
        Bitmap bitmap = curBitmap;
        curBitmap = nextBitmap;
        nextBitmap = bitmap;
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                noTurn = false;
                isRunning = false;
                isCurrentBitmap = false;
                mLastX = x;
                setStartPoint(x, y);
                // A new touch during a running turn jumps the scroller to its end point before
                // this gesture starts.
                abortAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement must exceed the system touch slop on either axis to count as a drag;
                // below it the gesture stays a tap.
                int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
                if (!isMove) {
                    isMove = Math.abs(mStartX - x) > slop || Math.abs(mStartY - y) > slop;
                    if (!isMove) {
                        break;
                    }
                    // The first move decides the direction and turns the page in the loader.
                    if (x > mStartX) {
                        setDirection(Direction.PRE);
                        // With no page that way, later moves neither redraw nor animate, and
                        // release does nothing.
                        noTurn = !mListener.hasPrev();
                    } else {
                        setDirection(Direction.NEXT);
                        noTurn = !mListener.hasNext();
                    }
                } else if (!noTurn) {
                    // Moving back against the direction cancels the turn.
                    if (mDirection == Direction.NEXT) {
                        // Compared with the previous move, not the start: with NEXT, going from
                        // 300 to 320 marks a cancel, and a later step left clears it.
                        isCurrentBitmap = x - mLastX > 0;
                    } else {
                        isCurrentBitmap = x - mLastX < 0;
                    }
                }
                mLastX = x;
                if (!noTurn) {
                    isRunning = true;
                    mView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isRunning = false;
                if (!isMove) {
                    // A tap turns forward on the right half and back on the left half.
                    if (x < mViewWidth / 2) {
                        setDirection(Direction.PRE);
                        noTurn = !mListener.hasPrev();
                    } else {
                        setDirection(Direction.NEXT);
                        noTurn = !mListener.hasNext();
                    }
                }
                if (noTurn) {
                    break;
                }
                if (isCurrentBitmap) {
                    // Reported before the animation, so the listener can restore the page it had
                    // already turned to.
                    mListener.pageCancel();
                }
                startAnim();
                mView.invalidate();
                break;
        }
        return true;
    }

    @Override
    public void startAnim() {
        int dx;
        if (mDirection == Direction.NEXT) {
            // The turn ends a full width left of the start point, a cancel back at it.
            dx = isCurrentBitmap ? (int) (mStartX - mTouchX) : (int) (mStartX - mViewWidth - mTouchX);
        } else {
            dx = isCurrentBitmap ? (int) (mStartX - mTouchX) : (int) (mStartX + mViewWidth - mTouchX);
        }
        // Integer arithmetic: 400*780/1080 gives 288 ms.
        int duration = ANIM_DURATION * Math.abs(dx) / mViewWidth;
        mScroller.startScroll((int) mTouchX, 0, dx, 0, duration);
        isRunning = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            if (isCurrentBitmap) {
                // After a cancel the old page is shown again; it is copied into nextBitmap, which
                // the loader redraws from now on.
                new Canvas(nextBitmap).drawBitmap(curBitmap, 0, 0, null);
                isCurrentBitmap = false;
            }
            drawStatic(canvas);
        }
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            setTouchPoint(mScroller.getCurrX(), mScroller.getCurrY());
            // Once the final X is reached, the next draw falls through to drawStatic.
            if (mScroller.getFinalX() == mScroller.getCurrX()) {
                isRunning = false;
            }
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            isRunning = false;
            // Leaves the touch point where a finished animation would have left it.
            setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            mView.postInvalidate();
        }
    }

    @Override
    public Bitmap getNextBitmap() {
        return nextBitmap;
    }
}
