/*
 * Draws a horizontal page turn in which the current and next page bitmaps slide side by side with
 * the finger, and shades a strip just left of the seam between them. drawStatic shows one whole
 * bitmap, chosen by isCurrentBitmap. drawMove offsets both bitmaps by the drag distance, clamped
 * by direction, then shades at the seam.
 */
package com.quatetix.cpsreader.view.component.readview.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 仿真翻页，kept simple: both pages slide together, and the turning edge is shaded like a page
 * that bends up.
 */
public class SimulationPageAnim extends HorizonPageAnim {

    private GradientDrawable mFoldShadow;
    private Paint mBackPaint;

    public SimulationPageAnim(int w, int h, View view, PageAnimation.OnPageChangeListener listener) {
        super(w, h, view, listener);
        // RIGHT_LEFT puts the darkest colour at the right end, so the shading is strongest at the
        // seam and fades leftward.
        mFoldShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x55000000, 0x22000000, 0x00000000});
        mBackPaint = new Paint();
        mBackPaint.setColor(0x11000000);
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
        int edge;
        if (mDirection == Direction.NEXT) {
            // A NEXT drag is clamped to [-width, 0]. With width 1080 and a drag of -300, the
            // current page is drawn at -300 and the next page at 780, so the seam is at 780.
            dis = Math.max(-mViewWidth, Math.min(0, dis));
            canvas.drawBitmap(curBitmap, dis, 0, null);
            canvas.drawBitmap(nextBitmap, dis + mViewWidth, 0, null);
            edge = dis + mViewWidth;
        } else {
            dis = Math.max(0, Math.min(mViewWidth, dis));
            canvas.drawBitmap(nextBitmap, dis - mViewWidth, 0, null);
            canvas.drawBitmap(curBitmap, dis, 0, null);
            edge = dis;
        }
        // With the seam at or beyond either side, no strip is drawn.
        if (edge <= 0 || edge >= mViewWidth) {
            return;
        }
        // The bend: a darker strip left of the edge, widest mid-turn.
        int fold = Math.min(edge, mViewWidth - edge) / 3;
        // With width 1080 and the seam at 780, fold = min(780, 300) / 3 = 100, so the strip spans
        // 680–780.
        canvas.drawRect(edge - fold, 0, edge, mViewHeight, mBackPaint);
        mFoldShadow.setBounds(edge - fold, 0, edge, mViewHeight);
        mFoldShadow.draw(canvas);
    }
}
