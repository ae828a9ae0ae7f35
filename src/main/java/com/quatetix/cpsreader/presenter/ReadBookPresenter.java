/*
 * Drives the reading screen. It fetches a book's chapter list and tags each entry with the book
 * id, then downloads a batch of chapter texts one after another and stores each in the local
 * repository. It also loads cover info, follows the book and reports reading progress. Most
 * requests go through addDisposable, but the chapter batch keeps its Subscription in mChapterSub,
 * which the next loadChapter call or destroy cancels.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.BookCategoryModel;
import com.quatetix.cpsreader.model.BookCoverModel;
import com.quatetix.cpsreader.model.ReadBookModel;
import com.quatetix.cpsreader.model.bean.BookCategroyBean;
import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.cpsreader.model.bean.ChapterInfoBean;
import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.ConfigureManager;
import com.quatetix.cpsreader.utils.LogUtils;
import com.quatetix.cpsreader.utils.RxUtils;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.ReadBookView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ReadBookPresenter extends BaseQueuingPresenter<ReadBookView> {

    private BookCategoryModel mBookCategoryModel = new BookCategoryModel();
    private ReadBookModel mReadBookModel = new ReadBookModel();
    /**
     * Subscription of the chapter batch most recently started by loadChapter; null until the first
     * call and not cleared after cancel.
     */
    private Subscription mChapterSub;

    private BookCoverModel mBookCoverModel = new BookCoverModel();

    public void loadCategory(final String bookId) {
        // Concatenating with the empty string keeps bookId's text, or gives "null" when bookId is
        // null. Every chapter is tagged inside doOnSuccess, before the view callback runs, so each
        // ChapterListBean handed to showCategory already carries its book id; a failure only shows
        // its message as a toast.
        addDisposable(mBookCategoryModel.getBookCategories(bookId + "")
                .doOnSuccess(new Consumer<BookCategroyBean>() {
                    @Override
                    public void accept(BookCategroyBean bean) throws Exception {
                        for (ChapterListBean chapter : bean.getChapters()) {
                            chapter.setBookId(bookId);
                        }
                    }
                })
                .compose(RxUtils::<BookCategroyBean>toSimpleSingle)
                .subscribe(bean -> runOnView(view -> view.showCategory(bean.getChapters())),
                        e -> ToastUtils.showToast(e.getMessage())
                )
        );
    }

    /**
     * 加载章节内容，将其缓存到数据库中
     *
     * @param chapters 需要缓存的章节
     */
    public void loadChapter(final String bookId, final List<ChapterListBean> chapters) {
        final int size = chapters.size();
        //取消正在执行的任务
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        // tasks and chapterNames are filled in the same order, so the head of the deque always
        // names the chapter whose request is running.
        List<Single<ChapterInfoBean>> tasks = new ArrayList<>(size);
        ArrayDeque<String> chapterNames = new ArrayDeque<>(size);
        for (int i = 0; i < size; ++i) {
            ChapterListBean bean = chapters.get(i);
            // The subsuite setting is read once per chapter while the list is built.
            tasks.add(mReadBookModel.getChapterContent(
                    bookId,
                    bean.getChapter_id() + "",
                    ConfigureManager.getInstance().getSubsuite()));
            chapterNames.add(bean.getChapter_name());
        }

        // Single.concat moves to the next request only after the previous one succeeds, so
        // chapters download in list order, one at a time, and the first error ends the batch;
        // callbacks run on the main thread.
        Single.concat(tasks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChapterInfoBean>() {
                    // Polled when the subscriber is created, so it starts as the first chapter's
                    // name: with chapters A, B, C it is A while A loads, then B once A is saved,
                    // and so on.
                    String currentChapterName = chapterNames.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        //设置自动请求所有数据，手工取消请求来结束订阅
                        s.request(Integer.MAX_VALUE);
                        // Stored so a later loadChapter or destroy can cancel this batch; since a
                        // List holds at most Integer.MAX_VALUE elements, the demand above covers
                        // every chapter.
                        mChapterSub = s;
                    }

                    @Override
                    public void onNext(ChapterInfoBean bean) {
                        //保存数据
                        BookRepository.getInstance()
                                .saveChapterInfo(bookId, bean.getChapter_id() + "", bean);
                        // The storage key comes from the returned bean's chapter id, not the
                        // requested entry; polling here moves the name on to the chapter now in
                        // flight.
                        currentChapterName = chapterNames.poll();
                    }

                    @Override
                    public void onError(Throwable t) {
                        //首个章节加载失败
                        String firstChapterName = chapters.get(0).getChapter_name();
                        // Only a failure while the first chapter is in flight reaches the view;
                        // later failures are just logged. Names are compared, so a later chapter
                        // with the same name as the first also triggers errorChapter.
                        if (firstChapterName.equals(currentChapterName)) {
                            queueOnView(ReadBookView::errorChapter);
                        }
                        LogUtils.e(t);
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after every chapter was loaded and saved; an empty list
                        // completes at once and still calls finishChapter.
                        queueOnView(ReadBookView::finishChapter);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The chapter batch is kept outside the disposables, so it is cancelled here.
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
    }

    public void getBookCoverInfo(String bid) { //获取书籍信息
        // The cover bean goes to the view through queueOnView; a failed request is ignored.
        addDisposable(mBookCoverModel.getBookCoverInfo(bid).subscribe(new Consumer<BookCoverBean>() {
            @Override
            public void accept(final BookCoverBean bean) throws Exception {
                queueOnView(view -> view.bindBookCoverBean(bean));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    public void collectBook(String bid) { //收藏书籍
        addDisposable(mBookCoverModel.followBook(bid)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        queueOnView(view -> view.collectBookSuccess());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(throwable.getMessage());
                    }
                }));
    }

    public void saveReadProgress(String bookId, long chapterId) {
        // Both callbacks are empty and the subscription is not passed to addDisposable, so destroy
        // does not cancel it and neither outcome reaches the view.
        mBookCoverModel.saveReadProgress(bookId, chapterId).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

}
