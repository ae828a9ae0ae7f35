/*
 * Sends a keyword search and emits the matching books as BookBean items, unwrapped through
 * RxUtils.handleResult and composed with RxUtils::toSimpleSingle.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.SearchService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.List;

/**
 * 搜索
 */
public class SearchModel {
    private SearchService mService = RetrofitClient.getRetrofitClient().create(SearchService.class);

    public Single<List<BookBean>> search(String keyword) {
        return mService.search(keyword)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
