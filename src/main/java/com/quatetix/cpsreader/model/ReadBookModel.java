/*
 * Serves the reader: chapter text, buying one chapter or the whole book, and the automatic-buying
 * switch. Chapter content is unwrapped with RxUtils.handleJsonResult and parsed by Gson into a
 * ChapterInfoBean. The subscribe and switch calls map through RxUtils.checkResult and emit Object.
 */
package com.quatetix.cpsreader.model;

import com.google.gson.Gson;
import com.quatetix.cpsreader.model.bean.ChapterInfoBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.ReadBookService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

/**
 * 阅读: 章节内容、订阅、自动订阅
 */
public class ReadBookModel {
    private ReadBookService mService = RetrofitClient.getRetrofitClient().create(ReadBookService.class);

    public Single<ChapterInfoBean> getChapterContent(String bookId, String chapterId, String channel) {
        return mService.getChapterContent(bookId, chapterId, channel)
                .map(json -> new Gson().fromJson(RxUtils.handleJsonResult(json), ChapterInfoBean.class))
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * chapterId is a long here, the type of ChapterInfoBean.chapter_id, while getChapterContent
     * takes it as a String.
     */
    public Single<Object> subscribeChapter(String bookId, long chapterId) {
        return mService.subscribeChapter(bookId, chapterId)
                .map(RxUtils::checkResult)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<Object> subscribeBook(String bookId) {
        return mService.subscribeBook(bookId)
                .map(RxUtils::checkResult)
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * isAuto is 1 to turn automatic buying on, 0 to turn it off.
     */
    public Single<Object> setAutoSubscribe(String bookId, int isAuto) {
        return mService.setAutoSubscribe(bookId, isAuto)
                .map(RxUtils::checkResult)
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * The body {"is_auto": bool} as a Boolean.
     */
    public Observable<Boolean> isAutoSubscribe(String bookId) {
        // RxJava 2 forbids null from map. If "is_auto" is missing, the mapper returns null and the
        // stream fails with NullPointerException. A value that is not a Boolean fails with
        // ClassCastException instead.
        return mService.isAutoSubscribe(bookId)
                .map(result -> (Boolean) ((Map) RxUtils.handleResult(result)).get("is_auto"))
                .compose(RxUtils::toSimpleSingle);
    }
}
