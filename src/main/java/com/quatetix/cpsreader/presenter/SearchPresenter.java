/*
 * Runs a keyword search through SearchModel and hands the result list to the view, or shows the
 * error message as a toast.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.SearchModel;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.SearchView;

public class SearchPresenter extends BasePresenter<SearchView> {

   private SearchModel mSearchModel = new SearchModel();

    public void getSearchResult(String keyword){
        // The keyword is passed to the model unchanged; no empty or blank check is made here.
        addDisposable(mSearchModel.search(keyword)
                .subscribe(beanList -> runOnView(searchView -> searchView.bindSearchResultData(beanList)),
                        throwable -> ToastUtils.showToast(throwable.getMessage())));
    }

}
