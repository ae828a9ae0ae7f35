/*
 * Keeps the app's book data in the greenDAO database and writes readable chapter text to cache
 * files. It is a single shared instance that works through the DaoSession it takes from
 * DaoDbHelper. It saves followed books, chapter lists, chapter details and reading records, and
 * text that may be read is also written to the file that BookManager picks for the chapter. Reads
 * come back as greenDAO query results: followed books with the most recently read first, single
 * records by id, and a book's chapter list wrapped in an RxJava Single.
 */
package com.quatetix.cpsreader.model.local;

import com.quatetix.cpsreader.model.bean.BookRecordBean;
import com.quatetix.cpsreader.model.bean.ChapterInfoBean;
import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.gen.BookRecordBeanDao;
import com.quatetix.cpsreader.model.gen.ChapterInfoBeanDao;
import com.quatetix.cpsreader.model.gen.ChapterListBeanDao;
import com.quatetix.cpsreader.model.gen.DaoSession;
import com.quatetix.cpsreader.model.gen.FollowBookBeanDao;
import com.quatetix.cpsreader.model.manager.BookManager;
import com.quatetix.cpsreader.utils.IOUtils;
import com.quatetix.cpsreader.utils.StringUtils;

import io.reactivex.Single;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 小说的仓库，存放小说的service
 */

public class BookRepository {
    private static final String TAG = BookRepository.class.getSimpleName();
    /**
     * Volatile so that getInstance's double-checked locking hands other threads a fully built
     * instance.
     */
    private static volatile BookRepository sInstance;
    private FollowBookBeanDao mFollowBookBeanDao;
    private DaoSession mSession;

    private BookRepository() {
        mSession = DaoDbHelper.getInstance().getSession();
        mFollowBookBeanDao = mSession.getFollowBookBeanDao();
    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * All beans go in one transaction, and insertOrReplace overwrites a row with the same primary
     * key instead of failing.
     */
    public void saveFollowBooks(List<FollowBookBean> beans) {
        mSession.getFollowBookBeanDao().insertOrReplaceInTx(beans);
    }

    public void saveFollowBook(FollowBookBean bean) {
        mSession.getFollowBookBeanDao().insertOrReplace(bean);
    }

    /**
     * 保存章节信息
     */
    public void saveChapterInfo(String bookId, String chapterId, ChapterInfoBean infoBean) {
        // A null bean stores nothing, neither a row nor a file.
        if (infoBean == null) {
            return;
        }

        // The row is written before the file, so it stays saved even when the content is empty or
        // the file write fails.
        mSession.getChapterInfoBeanDao().insertOrReplace(infoBean);

        String content = infoBean.getContent();

        // Only non-empty content whose pay type is "read" goes to disk; any other chapter is kept
        // in the database alone.
        if (!StringUtils.isEmpty(content) && "read".equals(infoBean.getPay_info().getPay_type())) {
            // The path depends on login state, so a logged-in user's chapter lands in that user's
            // own folder.
            File file = BookManager.getInstance().getBookFile(bookId, chapterId);
            BufferedWriter bw = null;
            try {
                // FileWriter truncates an existing file, so saving a chapter again replaces its
                // old text.
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(content);
                bw.flush();
            } catch (IOException ioEx) {
                // A failed write is only printed and the caller is not told.
                ioEx.printStackTrace();
            } finally {
                // Close the bufferedWriter.
                IOUtils.close(bw);
            }
        }
    }

    /**
     * The insert is queued on an async session, so this returns before the rows exist and an
     * immediate getBookChaptersInRx may not see them.
     */
    public void saveBookChaptersWithAsync(final List<ChapterListBean> list) {
        mSession.startAsyncSession().runInTx(() -> mSession.getChapterListBeanDao().insertOrReplaceInTx(list));
    }

    public void saveBookRecord(BookRecordBean bean) {
        mSession.getBookRecordBeanDao().insertOrReplace(bean);
    }

    public List<FollowBookBean> getFollowBooks() {
        return mSession.getFollowBookBeanDao().queryBuilder()
                .orderDesc(FollowBookBeanDao.Properties.LastRead).list();
    }

    /**
     * unique() gives null when no row matches and throws when more than one does.
     */
    public FollowBookBean getFollowBook(String bookId) {
        return mSession.getFollowBookBeanDao().queryBuilder()
                .where(FollowBookBeanDao.Properties.Book_id.eq(bookId)).unique();
    }

    public BookRecordBean getBookRecord(String bookId) {
        return mSession.getBookRecordBeanDao().queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(bookId)).unique();
    }

    /**
     * The query runs when the Single is subscribed to, on the subscriber's thread, not when this
     * method is called.
     */
    public Single<List<ChapterListBean>> getBookChaptersInRx(final String bookId) {
        return Single.create(e -> e.onSuccess(mSession.getChapterListBeanDao().queryBuilder()
                .where(ChapterListBeanDao.Properties.BookId.eq(bookId)).list()));
    }

    public ChapterInfoBean getChapterInfo(long chapterId) {
        return mSession.getChapterInfoBeanDao().queryBuilder()
                .where(ChapterInfoBeanDao.Properties.Chapter_id.eq(chapterId)).unique();
    }

    public void deleteFollowBook(FollowBookBean bean) {
        mSession.getFollowBookBeanDao().delete(bean);
    }

    /**
     * Clears every followed-book row; chapter files and the other tables are left as they are.
     */
    public void deleteFollowBooks() {
        mSession.getFollowBookBeanDao().deleteAll();
    }
}
