package com.quatetix.cpsreader.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quatetix.cpsreader.R;

/**
 * An on/off switch. A tap does not change it: it only tells the listener which way the user asked
 * to go (toggleToOn from off, toggleToOff from on). The owner then calls toggleSwitch once the
 * change is accepted, or leaves the switch as it is.
 */
public class SwitchButton extends View {

    private static final long ANIMATION_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();

    private boolean mOpened;
    /** Thumb position, 0 = off (left) to 1 = on (right). */
    private float mThumbFraction;
    private ValueAnimator mAnimator;

    private OnStateChangedListener mOnStateChangedListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * Sets the state at once, without animation and without telling the listener.
     */
    public void setOpened(boolean opened) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = opened;
        mThumbFraction = opened ? 1f : 0f;
        invalidate();
    }

    /**
     * Moves the switch to the given state, sliding the thumb. The listener is not told.
     */
    public void toggleSwitch(boolean opened) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = opened;
        mAnimator = ValueAnimator.ofFloat(mThumbFraction, opened ? 1f : 0f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mThumbFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    @Override
    public boolean performClick() {
        if (mOnStateChangedListener != null) {
            if (mOpened) {
                mOnStateChangedListener.toggleToOff(this);
            } else {
                mOnStateChangedListener.toggleToOn(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 28 dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (28 * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right - left <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;

        // Track: closed color, with the opened color fading in as the thumb moves right.
        mTrackRect.set(left, top, right, bottom);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_secondry));
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        mPaint.setAlpha((int) (255 * mThumbFraction));
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // Thumb
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        float thumbCenterX = left + radius + (right - left - height) * mThumbFraction;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbCenterX, top + radius, thumbRadius, mPaint);
    }

    /**
     * Told which way a tap asks the switch to go.
     */
    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }
}
