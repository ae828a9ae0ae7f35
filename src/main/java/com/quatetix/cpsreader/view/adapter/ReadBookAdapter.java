/*
 * Fills the scroll-mode reading list with one ReadPageView per ChapterPageBean. Each bound row
 * takes the height of the PageLoader's page view and the background colour of the current style.
 * It also receives the shared loader and the book id before its page is set.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.ChapterPageBean;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.view.component.readview.page.PageLoader;
import com.quatetix.cpsreader.view.component.readview.page.PageStyle;
import com.quatetix.cpsreader.view.component.readview.page.ReadPageView;

import java.util.List;

/**
 * 滚动阅读模式：each row is one page of the current chapter, drawn by a ReadPageView.
 */
public class ReadBookAdapter extends BaseQuickAdapter<ChapterPageBean, BaseViewHolder> {

    private PageLoader mPageLoader;
    private String mBookId;

    public ReadBookAdapter(PageLoader pageLoader, String bookId, List<ChapterPageBean> data) {
        super(R.layout.item_read_page, data);
        mPageLoader = pageLoader;
        mBookId = bookId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterPageBean item) {
        // The root view of item_read_page must be a ReadPageView, or this cast fails.
        ReadPageView pageView = (ReadPageView) helper.itemView;
        // A row is as tall as the paged view, which the pages were split for.
        int pageHeight = mPageLoader.getPageView().getHeight();
        // The paged view reports height 0 before it is laid out, so rows keep their layout height
        // until then. setLayoutParams runs only when the height differs, so a row already the
        // right size does not request a new layout.
        if (pageHeight > 0) {
            ViewGroup.LayoutParams lp = pageView.getLayoutParams();
            if (lp.height != pageHeight) {
                lp.height = pageHeight;
                pageView.setLayoutParams(lp);
            }
        }
        boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
        // Night mode overrides whichever page style is stored.
        PageStyle style = isNightMode ? PageStyle.NIGHT : ReadSettingManager.getInstance().getPageStyle();
        pageView.setBackgroundColor(ContextCompat.getColor(mContext, style.getBgColor()));
        pageView.setPageLoader(mPageLoader);
        pageView.setBookId(mBookId);
        pageView.setCurPage(item);
    }
}
