/*
 * Provides a page loader whose chapter list comes from the followed book and whose chapter text is
 * read from per-chapter files stored through BookManager. After each page turn it checks the load
 * status and asks the listener to fetch nearby chapters: the previous one, the current plus the
 * following one, or the next two. requestChapters clamps the index range and drops cached chapters
 * before calling listener.requestChapters, so the listener only receives chapters that are still
 * missing. saveRecord extends the base save by clearing the update flag, stamping the last-read
 * time and persisting the followed book.
 */
package com.quatetix.cpsreader.view.component.readview.page;

import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.BookManager;
import com.quatetix.cpsreader.utils.DateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class NetPageLoader extends PageLoader {

    public NetPageLoader(PageView pageView, FollowBookBean followBook) {
        super(pageView, followBook);
    }

    @Override
    public void refreshChapterList(long chapterId) {
        // If the followed book has no chapter list yet, nothing is marked ready, the listener is
        // not told, and no chapter is opened.
        if(followBook.getChapterListBeans()== null){
            return;
        }
        chapterListBeans = followBook.getChapterListBeans();
        chapterListReady = true;
        //回调监听
        if(listener!=null){
            listener.onCategoryFinish(chapterListBeans);
        }
        //打开章节
        if(!isChapterOpen()){
            // A positive id opens that chapter; zero or a negative id falls back to the
            // no-argument openChapter.
            if(chapterId > 0){
                openChapter(chapterId);
            }else{
                openChapter();
            }

        }
    }

    @Override
    protected BufferedReader getChapterReader(ChapterListBean chapter) throws Exception {
        // The file is looked up by book id and by the chapter id turned into a string.
        File file = BookManager.getInstance().getBookFile(followBook.getBook_id(),"" + chapter.getChapter_id());
        // An absent file yields null instead of letting FileReader throw.
        if(!file.exists()) return null;

        return new BufferedReader(new FileReader(file));
    }

    @Override
    protected boolean isChapterCached(ChapterListBean chapter) {
        return BookManager.getInstance().isChapterCached(followBook.getBook_id(),chapter.getChapter_id());
    }

    @Override
    public void reloadCurrentChapter() {
        // The status is set to loading first, so later page turns, which test for STATUS_LOADING,
        // keep asking for the current chapter until it arrives.
        loadStatus = STATUS_LOADING;
        loadCurrentChapter();
    }


    @Override
    boolean turnToPrevPage() {
        boolean hasPrev = super.turnToPrevPage();

        // After a finished load, turning back prefetches the previous chapter; while still
        // loading, the current chapter is requested again.
        if(loadStatus == STATUS_FINISH){
            loadPrevChapter();
        }else if (loadStatus == STATUS_LOADING){
            loadCurrentChapter();
        }
        return hasPrev;
    }

    @Override
    boolean turnToCurrentPage() {
        boolean hasLast = super.turnToCurrentPage();
        // Staying on the current page only retries the current chapter and never prefetches.
        if (loadStatus == STATUS_LOADING){
            loadCurrentChapter();
        }
        return hasLast;
    }

    @Override
    boolean turnToNextPage() {
        boolean hasNext = super.turnToNextPage();
        if(loadStatus == STATUS_FINISH){
            loadNextChapter();
        }else if (loadStatus == STATUS_LOADING){
            loadCurrentChapter();
        }
        return hasNext;
    }

    @Override
    public void saveRecord() {
        super.saveRecord();
        // needSaveRecord comes from the base class, so the followed book is only written when the
        // base save decided a record was needed.
        if(needSaveRecord) {
            followBook.setIsUpdate(false);
            followBook.setLastRead(DateUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            BookRepository.getInstance().saveFollowBook(followBook);
        }
    }

    /**
     * 加载上一章
     */
    private void loadPrevChapter(){
        if(listener != null){
            // Example: at currentChapterIndex 0, start becomes -1 and is clamped to 0, so the
            // range 0..0 asks only for the current chapter.
            int end = currentChapterIndex;
            int start = end - 1;
            start = start < 0 ? 0 : start;
            requestChapters(start,end);
        }
    }

    /**
     * 加载当前章
     */
    private void loadCurrentChapter(){
        if(listener != null){
            int start = currentChapterIndex;
            int end = currentChapterIndex;
            // Example with 10 chapters: index 4 gives 4..5; index 9 gives end 10, clamped to 9, so
            // only chapter 9 is requested.
            if(end < chapterListBeans.size()){
                end = end + 1;
                end = end >= chapterListBeans.size() ? chapterListBeans.size() - 1 : end;
            }
            requestChapters(start,end);
        }
    }

    /**
     * 加载下一章
     */
    private void loadNextChapter(){
        if(listener != null){
            // Example with 10 chapters: index 3 gives 4..5; index 8 gives start 9 and end 10,
            // clamped to 9; index 9 returns early.
            int start = currentChapterIndex + 1;
            int end = start + 1;
            if(start >= chapterListBeans.size()){
                //没有下一章了
                return;
            }
            end = end > chapterListBeans.size() ? chapterListBeans.size() - 1 : end;
            requestChapters(start,end);
        }
    }

    private void requestChapters(int start,int end){
        // Both bounds are clamped again here so every caller's range is safe; with an empty list
        // end becomes -1 and the loop never runs.
        start = start < 0 ? 0 : start;
        end = end >= chapterListBeans.size() ? chapterListBeans.size() -1 : end;


        List<ChapterListBean> beanList = new ArrayList<>();
        for(;start <= end;start++){
            ChapterListBean chapter = chapterListBeans.get(start);
            // Chapters already stored locally are skipped, so only missing ones are requested.
            if(isChapterCached(chapter)){
                continue;
            }
            beanList.add(chapter);
        }
        // The listener is not called when every chapter in the range is already cached.
        if(!beanList.isEmpty()){
            listener.requestChapters(beanList);
        }
    }
}
