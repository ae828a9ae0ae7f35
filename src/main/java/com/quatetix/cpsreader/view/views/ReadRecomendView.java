/*
 * Shows up to three recommended titles, each with a "click to read" label, and opens the tapped
 * item in SchemeActivity with its action URI. setData stores the list, fills the slots in order
 * and notifies the optional load listener. onTouchEvent hit-tests the three labels by hand and on
 * ACTION_UP opens the item at the same index. Hit-tests use coordinates relative to this view,
 * shifted up 30 dp in scroll page mode.
 */
package com.quatetix.cpsreader.view.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.ChapterInfoBean;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.UIHelper;
import com.quatetix.cpsreader.view.activity.SchemeActivity;
import com.quatetix.cpsreader.view.component.readview.page.PageMode;

import java.util.List;

public class ReadRecomendView extends LinearLayout {

    private Context mContext;

    private TextView mRecomendTv1;
    private TextView mClickTv1;
    private TextView mRecomendTv2;
    private TextView mClickTv2;
    private TextView mRecomendTv3;
    private TextView mClickTv3;

    /**
     * Set by setData and read by recommend; position 0 to 2 maps to label slots 1 to 3.
     */
    List<ChapterInfoBean.TextRecommendsBean> recommends;


    public interface OnRecomendViewLoadListener {
        void load();
    }

    private OnRecomendViewLoadListener mOnRecomendViewLoadListener;

    public void setOnRecomendViewLoadListener(OnRecomendViewLoadListener onRecomendViewLoadListener) {
        mOnRecomendViewLoadListener = onRecomendViewLoadListener;
    }

    public ReadRecomendView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_read_recomend, this);
        mRecomendTv1 = findViewById(R.id.tv_recomend1);
        mClickTv1 = findViewById(R.id.tv_click1);
        mRecomendTv2 = findViewById(R.id.tv_recomend2);
        mClickTv2 = findViewById(R.id.tv_click2);
        mRecomendTv3 = findViewById(R.id.tv_recomend3);
        mClickTv3 = findViewById(R.id.tv_click3);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared without masking, so multi-pointer actions match neither case
        // and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Outside scroll mode ACTION_DOWN is not consumed. In scroll mode a down on a button
                // is consumed so that its ACTION_UP, which opens the link, comes here too.
                if(ReadSettingManager.getInstance().getPageMode() != PageMode.SCROLL) {
                    return false;
                }

                // Coordinates are re-tested for each label on every event, so a down anywhere
                // outside the labels falls through to return false.
                if(isTouchPointInView(mClickTv1, event.getX(), event.getY())
                        || isTouchPointInView(mClickTv2, event.getX(), event.getY())
                        || isTouchPointInView(mClickTv3, event.getX(), event.getY())) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Slot n opens item n - 1; a slot past the end of the list opens nothing.
                if(isTouchPointInView(mClickTv1, event.getX(), event.getY())) {
                    navToRead(recommend(0));
                    return true;
                }

                if(isTouchPointInView(mClickTv2, event.getX(), event.getY())) {
                    navToRead(recommend(1));
                    return true;
                }

                if(isTouchPointInView(mClickTv3, event.getX(), event.getY())) {
                    navToRead(recommend(2));
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Returns null for a null list or an index past the end, and navToRead treats that as no-op;
     * callers pass only 0 to 2, so no negative check is needed.
     */
    private ChapterInfoBean.TextRecommendsBean recommend(int index) {
        return recommends != null && index < recommends.size() ? recommends.get(index) : null;
    }

    /**
     * The item's action string travels under the "uri" extra, which SchemeActivity reads to decide
     * the destination.
     */
    private void navToRead(ChapterInfoBean.TextRecommendsBean bean) {
        if(bean == null) {
            return;
        }
        Intent intent = new Intent(getContext(), SchemeActivity.class);
        intent.putExtra("uri", bean.getAction());
        ActivityNavigator.navigateTo(intent);
    }

    /**
     * UIHelper writes the view's offset relative to this layout into location as x then y; the
     * measured size then gives the right and bottom edges.
     */
    private boolean isTouchPointInView(View view, float touchX, float touchY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        UIHelper.getDescendantCoordRelativeToSelf(view, location);
        int top = location[1];
        int left = location[0];
        int right = view.getMeasuredWidth() + left;
        int bottom = view.getMeasuredHeight() + top;
        // In scroll mode both edges move up by dpToPx(30); if that is 90 px, a label at 200 to 260
        // px is hit-tested at 110 to 170 px.
        if(ReadSettingManager.getInstance().getPageMode() == PageMode.SCROLL) {
            top = top - ScreenUtils.dpToPx(30);
            bottom = bottom - ScreenUtils.dpToPx(30);
        }
        // Edges are inclusive, so a touch exactly on the border counts as inside.
        return !(touchX < left || touchX > right || touchY < top || touchY > bottom);
    }

    /**
     * Without a context the list is not even stored, so later taps find no items.
     */
    public void setData(List<ChapterInfoBean.TextRecommendsBean> list) {
        if(mContext == null) {
            return;
        }
        // The list reference is kept, not copied, so later changes to it affect which item a tap
        // opens.
        recommends = list;
        // instanceof is false for null, so a null list clears recommends, leaves the labels as
        // they were and skips the listener.
        if(list instanceof List) {
            // Slots past the list size keep their earlier text; for a two-item list, slot 3 still
            // shows whatever it showed before.
            if(list.size() > 0) {
                mRecomendTv1.setText(list.get(0).getTitle());
                mClickTv1.setText("点击阅读");
            }

            if(list.size() > 1) {
                mRecomendTv2.setText(list.get(1).getTitle());
                mClickTv2.setText("点击阅读");
            }

            if(list.size() > 2) {
                mRecomendTv3.setText(list.get(2).getTitle());
                mClickTv3.setText("点击阅读");
            }

            // The listener fires even for an empty list, once the slots have been filled.
            if(mOnRecomendViewLoadListener == null) {
                return;
            }
            mOnRecomendViewLoadListener.load();
        }
    }
}
