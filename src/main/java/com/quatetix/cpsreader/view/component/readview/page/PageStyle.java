/*
 * Maps each reading theme to a pair of color resource ids, one for page text and one for the page
 * background; callers resolve these ids into real colors.
 */
package com.quatetix.cpsreader.view.component.readview.page;

import android.support.annotation.ColorRes;

import com.quatetix.cpsreader.R;

/**
 * 页面的背景样式，返回的是颜色资源id
 */
public enum PageStyle {
    BG_0(R.color.read_font_0, R.color.read_bg_0),
    BG_1(R.color.read_font_1, R.color.read_bg_1),
    BG_2(R.color.read_font_2, R.color.read_bg_2),
    BG_3(R.color.read_font_3, R.color.read_bg_3),
    NIGHT(R.color.read_font_night, R.color.read_bg_night);

    /**
     * Both fields hold resource ids, not ARGB values, and are set only by the constructor.
     */
    private int fontColor;
    private int bgColor;

    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
