package com.quatetix.cpsreader.view.component.readview.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 覆盖翻页：the upper page slides over the lower one, which stays still.
 */
public class CoverPageAnim extends HorizonPageAnim {

    private GradientDrawable mShadow;

    public CoverPageAnim(int w, int h, View view, PageAnimation.OnPageChangeListener listener) {
        super(w, h, view, listener);
        mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66000000, 0x00000000});
        mShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCurrentBitmap) {
            canvas.drawBitmap(curBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        int dis = (int) (mTouchX - mStartX);
        if (mDirection == Direction.NEXT) {
            // The current page moves left and uncovers the next page below it.
            dis = Math.max(-mViewWidth, Math.min(0, dis));
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.drawBitmap(curBitmap, dis, 0, null);
            drawShadow(canvas, mViewWidth + dis);
        } else {
            // The previous page comes in from the left over the current page.
            dis = Math.max(0, Math.min(mViewWidth, dis));
            canvas.drawBitmap(curBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, dis - mViewWidth, 0, null);
            drawShadow(canvas, dis);
        }
    }

    // 绘制移动页右边缘的阴影
    private void drawShadow(Canvas canvas, int left) {
        if (left <= 0 || left >= mViewWidth) {
            return;
        }
        mShadow.setBounds(left, 0, left + 30, mViewHeight);
        mShadow.draw(canvas);
    }
}
