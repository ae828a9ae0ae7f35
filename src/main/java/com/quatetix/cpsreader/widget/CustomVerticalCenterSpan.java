package com.quatetix.cpsreader.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.quatetix.cpsreader.QuateTixApp;

/**
 * Draws its text at the given size in sp, centred vertically on the line, e.g. a small unit
 * after a large number.
 */
public class CustomVerticalCenterSpan extends ReplacementSpan {

    private final int mFontSizeSp;

    public CustomVerticalCenterSpan(int fontSizeSp) {
        mFontSizeSp = fontSizeSp;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sub = text.subSequence(start, end);
        return (int) getCustomTextPaint(paint).measureText(sub.toString());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence sub = text.subSequence(start, end);
        TextPaint textPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Moves the baseline so the text's own middle meets the middle of the line.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(sub.toString(), x, baseline, textPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint textPaint = new TextPaint(srcPaint);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mFontSizeSp,
                QuateTixApp.getInstance().getResources().getDisplayMetrics()));
        return textPaint;
    }
}
