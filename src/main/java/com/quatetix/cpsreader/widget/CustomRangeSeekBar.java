/*
 * Draws a text-size ruler from RULER and keeps the chosen mark as the index mIndex. markX spaces
 * the marks evenly across the width, inset by the thumb radius so the end thumbs stay inside.
 * Drawing and touch hit-testing both go through markX, so they always agree. setProgrees places
 * the thumb from code without a callback. onTouchEvent moves the thumb live and reports a change
 * to the listener only when the finger lifts.
 */
package com.quatetix.cpsreader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quatetix.cpsreader.R;

/**
 * 字号刻度尺：a line with one mark per text size and a thumb on the chosen one. Tapping or
 * dragging moves the thumb to the nearest mark; the listener hears the size when the finger lifts
 * on a new mark.
 */
public class CustomRangeSeekBar extends View {

    // 可选的字号(dp)
    private static final int[] RULER = {14, 16, 18, 20, 22, 24, 26};

    private Paint mLinePaint;
    private Paint mThumbPaint;
    private int mThumbRadius;
    /**
     * Starts on RULER[2], which is 18.
     */
    private int mIndex = 2;
    // Mark the finger started from, to tell whether it changed.
    private int mDownIndex;

    private OnRangeRulerChangeListener mListener;

    public CustomRangeSeekBar(Context context) {
        this(context, null);
    }

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // An 8 dp radius, also used as the end inset in markX. Each tick is drawn half a radius
        // above and below the line.
        mThumbRadius = (int) (8 * density);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(0xFFBBBBBB);
        mLinePaint.setStrokeWidth(density);

        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Selects the mark nearest to this text size, without telling the listener.
     */
    public void setProgrees(int progress) {
        // The comparison is strict, so a tie keeps the lower size: 15 is 1 away from both 14 and
        // 16 and selects 14. Sizes outside the ruler snap to an end, so 30 selects 26.
        int best = 0;
        for (int i = 1; i < RULER.length; i++) {
            if (Math.abs(RULER[i] - progress) < Math.abs(RULER[best] - progress)) {
                best = i;
            }
        }
        mIndex = best;
        invalidate();
    }

    public void setOnRangeRulerChangeListener(OnRangeRulerChangeListener listener) {
        mListener = listener;
    }

    private float markX(int index) {
        float left = getPaddingLeft() + mThumbRadius;
        float width = getWidth() - getPaddingRight() - mThumbRadius - left;
        // Worked example: width 300, no padding, radius 24 gives left 24 and span 252, so index 3
        // lands at 24 + 252 * 3 / 6 = 150.
        return left + width * index / (RULER.length - 1);
    }

    private int indexAt(float x) {
        int best = 0;
        for (int i = 1; i < RULER.length; i++) {
            // Ties go to the lower index. An x past either end selects that end mark.
            if (Math.abs(markX(i) - x) < Math.abs(markX(best) - x)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float tick = mThumbRadius / 2f;
        canvas.drawLine(markX(0), centerY, markX(RULER.length - 1), centerY, mLinePaint);
        for (int i = 0; i < RULER.length; i++) {
            canvas.drawLine(markX(i), centerY - tick, markX(i), centerY + tick, mLinePaint);
        }
        canvas.drawCircle(markX(mIndex), centerY, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownIndex = mIndex;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                // The listener fires only if the lift mark differs from the starting mark, so
                // dragging away and back reports nothing.
                if (mIndex != mDownIndex && mListener != null) {
                    mListener.onRangeRulerChange(RULER[mIndex]);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture leaves the thumb on the last mark it reached without calling
                // the listener.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        int index = indexAt(x);
        // Redraws only when the nearest mark actually changes, not on every move event.
        if (index != mIndex) {
            mIndex = index;
            invalidate();
        }
    }

    public interface OnRangeRulerChangeListener {
        void onRangeRulerChange(int rulerProgress);
    }
}
