package com.quatetix.cpsreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout filled from an adapter, for short lists inside scrolling pages.
 */
public class ActivityLinearLayout extends LinearLayout {

    public ActivityLinearLayout(Context context) {
        super(context);
    }

    public ActivityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends the views of count adapter items from position start. Views already added stay, so
     * callers remove them first to refill.
     */
    public void setAdapter(BaseAdapter adapter, int start, int count) {
        for (int i = start; i < start + count; i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
