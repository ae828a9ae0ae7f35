/*
 * A book's catalog: the chapter count and the chapter list, which BookCategoryModel requests in
 * ascending order.
 */
package com.quatetix.cpsreader.model.bean;

import java.util.List;

/**
 * 作品目录
 */
public class BookCategroyBean {

    private int chapters_count;
    private List<ChapterListBean> chapters;

    public int getChapters_count() {
        return chapters_count;
    }

    public List<ChapterListBean> getChapters() {
        return chapters;
    }
}
