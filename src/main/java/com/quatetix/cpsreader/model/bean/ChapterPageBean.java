package com.quatetix.cpsreader.model.bean;

import java.util.List;

/**
 * 章节中的一页：标题行在前，正文行在后
 */
public class ChapterPageBean {

    // 第一章的首页，只绘制封面
    public boolean isFirstChapter;
    // 付费解锁页
    public boolean isSubscribe;
    // 章节的末页，可绘制推荐
    public boolean isLastPage;
    // lines 中前 titleLines 行是标题
    public int titleLines;
    // A line ending with "\n" ends a paragraph.
    public List<String> lines;

    private ChapterListBean chapterBean;

    public ChapterPageBean(ChapterListBean chapterBean) {
        this.chapterBean = chapterBean;
    }

    /**
     * The chapter this page belongs to.
     */
    public ChapterListBean getChapterBean() {
        return chapterBean;
    }
}
