package com.quatetix.cpsreader.utils;

import android.view.View;
import android.view.ViewParent;

/**
 * View geometry helpers.
 */
public class UIHelper {

    /**
     * Puts the descendant's top-left corner, in the coordinates of the topmost view above it
     * (the view tree's root), into coord: each level adds its position and removes its scroll.
     */
    public static void getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float x = 0;
        float y = 0;
        View view = descendant;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            x += view.getLeft() + view.getTranslationX();
            y += view.getTop() + view.getTranslationY();
            view = (View) parent;
            x -= view.getScrollX();
            y -= view.getScrollY();
            parent = view.getParent();
        }
        coord[0] = Math.round(x);
        coord[1] = Math.round(y);
    }
}
