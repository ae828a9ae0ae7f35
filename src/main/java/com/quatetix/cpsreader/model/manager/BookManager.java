/*
 * Maps book and chapter ids to chapter cache files under Constant.BOOK_CACHE_PATH, and answers
 * size, presence and deletion from those paths. When a user is logged in and a user record is
 * stored, the path gets an extra "User<id>" folder. LoginManager is read on every call, so files
 * saved while logged out are not found after login.
 */
package com.quatetix.cpsreader.model.manager;

import com.quatetix.cpsreader.config.Constant;
import com.quatetix.cpsreader.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class BookManager {
    private static final String TAG = BookManager.class.getSimpleName();
    private static volatile BookManager sInstance;

    public static BookManager getInstance() {
        if (sInstance == null) {
            synchronized (BookManager.class) {
                if (sInstance == null) {
                    sInstance = new BookManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * For book "12", chapter "3" and logged-in user id 7 the path is BOOK_CACHE_PATH +
     * "User7/12/3.kj"; logged out, or with no stored user, it is BOOK_CACHE_PATH + "12/3.kj".
     */
    public File getBookFile(String bookID, String chapterID){
        if (!LoginManager.sharedInstance().isLogin() || LoginManager.sharedInstance().getCurrentUser() == null) {
            return FileUtils.getFile(Constant.BOOK_CACHE_PATH + bookID + File.separator + chapterID +".kj");
        } else {
            return FileUtils.getFile(Constant.BOOK_CACHE_PATH + "User" + LoginManager.sharedInstance().getCurrentUser().getUser_id() + File.separator + bookID + File.separator + chapterID + ".kj");
        }
    }

    /**
     * Same path as getBookFile, but built with new File, which only makes a path object and does
     * not touch the disk.
     */
    public File getTempBookFile(String bookID, String chapterID){
        if (!LoginManager.sharedInstance().isLogin() || LoginManager.sharedInstance().getCurrentUser() == null) {
            return new File(Constant.BOOK_CACHE_PATH + bookID + File.separator + chapterID +".kj");
        } else {
            return new File(Constant.BOOK_CACHE_PATH + "User" + LoginManager.sharedInstance().getCurrentUser().getUser_id() + File.separator + bookID + File.separator + chapterID + ".kj");
        }
    }

    /**
     * An empty chapter id gives the path "<book>/.kj", whose parent is the book's folder.
     */
    public long getBookSize(String bookID) {
        try {
            // Measures the folder the chapters are saved in, the user's own when logged in. Any
            // failure reports 0.
            return FileUtils.getFolderSize(getTempBookFile(bookID, "").getParent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isChapterCached(String bookID, long chapterID) {
        // The numeric id becomes the file name, so chapter 5 is looked up as "5.kj".
        return getTempBookFile(bookID, chapterID+"").exists();
    }

    /**
     * Gives false when the file is missing or deletion throws; otherwise it returns
     * FileUtils.deleteFile's result.
     */
    public boolean deleteBookFile(String bookID, String chapterID) {
        File file = getBookFile(bookID, chapterID);
        if (file.exists()) {
            try {
                return FileUtils.deleteFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
