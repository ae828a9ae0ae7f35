/*
 * One reading-history entry: a book, a chapter by id and name, and whether the book is finished as
 * the int is_completed. chapter_id is a long, the type that ReadBookModel and BookCoverModel use
 * for chapter ids.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 阅读记录
 */
public class BookHistroyRecordBean {

    private String book_id;
    private String book_name;
    private String cover;
    private long chapter_id;
    private String chapter_name;
    private int is_completed;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getCover() {
        return cover;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getIs_completed() {
        return is_completed;
    }
}
