/*
 * Arranges views built from an adapter in rows, starting a new row when the next view would pass
 * the available width. setAdapter registers an observer, so each data change reruns drawLayout,
 * which drops all children and builds one new view per item with a click handler that reports its
 * position. onMeasure and onLayout walk the children with the same wrapping rule, so the rows they
 * compute agree. GONE children take no room, and margins count because children get
 * MarginLayoutParams.
 */
package com.quatetix.cpsreader.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quatetix.cpsreader.R;

/**
 * Lays its children out left to right, starting a new row when the next one does not fit. The
 * children come from an adapter and are rebuilt whenever the adapter's data changes.
 */
public class TagCloudLayout extends ViewGroup {

    /**
     * Gap between tags in a row and between rows, in pixels, read once from dimension resources in
     * the constructor.
     */
    private int mTagSpacing;
    private int mLineSpacing;

    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;

    /**
     * A change and an invalidation both rebuild every child from scratch, so state held in the old
     * child views is lost.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTagSpacing = getResources().getDimensionPixelSize(R.dimen.tag_cloud_tag_spacing);
        mLineSpacing = getResources().getDimensionPixelSize(R.dimen.tag_cloud_line_spacing);
    }

    /**
     * Builds one child per adapter item and keeps them in step with the adapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first keeps a replaced adapter from rebuilding this layout. The new
        // adapter must not be null, since it is used at once.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        drawLayout();
    }

    /**
     * The listener is read at click time, so it may be set after the adapter.
     */
    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void drawLayout() {
        removeAllViews();
        // No convertView is passed, so the adapter builds each item view anew; position is
        // captured per iteration so each click reports its own index.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View view = mAdapter.getView(i, null, this);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.itemClick(position);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width no row can exceed Integer.MAX_VALUE, so everything stays on
        // one row; otherwise the limit is the spec size minus horizontal padding.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // rowWidth > 0 keeps a child wider than the limit alone on its row instead of opening
            // an empty row. Example: limit 100, spacing 8, row at 60, child 40: 60 + 8 + 40 = 108
            // > 100, so the child starts a new row.
            if (rowWidth > 0 && rowWidth + mTagSpacing + childWidth > maxRowWidth) {
                // Start a new row.
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight + mLineSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            // Spacing goes only between children, never before the first in a row.
            rowWidth += (rowWidth > 0 ? mTagSpacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children both stay 0 and only padding is requested.
        usedWidth = Math.max(usedWidth, rowWidth);
        usedHeight += rowHeight;

        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The limit comes from the final bounds, which can differ from the measure spec; the wrap
        // test below must stay the same as in onMeasure, or children land outside the measured
        // size.
        int maxRowWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (x > 0 && x + mTagSpacing + childWidth > maxRowWidth) {
                y += rowHeight + mLineSpacing;
                x = 0;
                rowHeight = 0;
            }
            if (x > 0) {
                x += mTagSpacing;
            }
            // Spacing lies outside the margins; the child is placed inside its own margins.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    /**
     * A child added with other params has them replaced through generateLayoutParams, so the
     * MarginLayoutParams casts above hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Existing margins are copied; other params keep only their width and height.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    /**
     * Receives the adapter position of the tapped child.
     */
    public interface TagItemClickListener {
        /**
         * position is the adapter index as of the last rebuild.
         */
        void itemClick(int position);
    }
}
