package com.quatetix.cpsreader.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies fonts from assets. Each font is loaded once and kept.
 */
public class TypefaceUtils {

    private static final Map<String, Typeface> sTypefaceCache = new HashMap<>();

    /**
     * @param assetPath path under assets, e.g. "fonts/DIN-Bold.otf"
     */
    public static void setTypeface(TextView textView, String assetPath) {
        Typeface typeface;
        synchronized (sTypefaceCache) {
            typeface = sTypefaceCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), assetPath);
                sTypefaceCache.put(assetPath, typeface);
            }
        }
        textView.setTypeface(typeface);
    }
}
