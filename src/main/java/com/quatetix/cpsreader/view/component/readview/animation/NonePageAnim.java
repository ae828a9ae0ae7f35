/*
 * Turns pages with no transition. startAnim does nothing, and both the static and the moving draw
 * paint one whole bitmap at the origin: the current page while isCurrentBitmap is set, otherwise
 * the next page.
 */
package com.quatetix.cpsreader.view.component.readview.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 无效果
 */
public class NonePageAnim extends HorizonPageAnim {


    public NonePageAnim(int w, int h, View view, PageAnimation.OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnim() {

    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCurrentBitmap) {
            canvas.drawBitmap(curBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }

    /**
     * Same as drawStatic, so a drag never shows a partial page.
     */
    @Override
    public void drawMove(Canvas canvas) {
        if (isCurrentBitmap) {
            canvas.drawBitmap(curBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }
}
