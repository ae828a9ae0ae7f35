/*
 * A greenDAO entity kept on the device, holding where reading stopped in one book as a chapter
 * position and a page position.
 */
package com.quatetix.cpsreader.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 阅读位置: the chapter and page last shown for a book.
 */
@Entity
public class BookRecordBean {

    /**
     * A Long so that it can be null; greenDAO then lets SQLite assign the row id on insert.
     */
    @Id
    private Long id;
    // One record per book, so insertOrReplace replaces the stored position.
    @Unique
    private String bookId;
    private int chapterPos;
    private int pagePos;

    /**
     * The all-field constructor lets greenDAO build entities from rows; the no-argument one below
     * serves code that fills fields through setters.
     */
    public BookRecordBean(Long id, String bookId, int chapterPos, int pagePos) {
        this.id = id;
        this.bookId = bookId;
        this.chapterPos = chapterPos;
        this.pagePos = pagePos;
    }

    public BookRecordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
