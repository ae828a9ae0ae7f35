/*
 * Loads the reading history as BookHistroyRecordBean items, each naming a book and a chapter. The
 * list is unwrapped through RxUtils.handleResult and composed with RxUtils::toSimpleSingle.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.BookHistroyRecordBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.ReadHistroyRecordService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.List;

/**
 * 阅读记录
 */
public class ReadHistroyReadModel {
    private ReadHistroyRecordService mService = RetrofitClient.getRetrofitClient().create(ReadHistroyRecordService.class);

    public Single<List<BookHistroyRecordBean>> readHistroyBooks() {
        return mService.readHistroyBooks()
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
