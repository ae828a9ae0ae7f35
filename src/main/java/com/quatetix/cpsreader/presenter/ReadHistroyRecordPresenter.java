/*
 * Loads the reading history and drives a load-content-error view with it. The view is put into its
 * loading state first, then the model's list is bound as content, or an error is shown when the
 * request fails or the list is empty.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.ReadHistroyReadModel;
import com.quatetix.cpsreader.model.bean.BookHistroyRecordBean;
import com.quatetix.mvp.lce.MvpLceView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ReadHistroyRecordPresenter extends BaseQueuingPresenter<MvpLceView<List<BookHistroyRecordBean>>> {

    private ReadHistroyReadModel mReadHistroyReadModel = new ReadHistroyReadModel();

    public void readHistroyBooks() {
        // The loading state is shown before the request is subscribed, so a fast reply cannot be
        // overwritten by it.
        runOnView(listMvpLceView -> listMvpLceView.showLoading(false));
        addDisposable(mReadHistroyReadModel.readHistroyBooks().subscribe(new Consumer<List<BookHistroyRecordBean>>() {
            @Override
            public void accept(final List<BookHistroyRecordBean> bookHistroyRecordBeans) throws Exception {
                runOnView(listMvpLceView -> {
                    // An empty history is not shown as empty content but reported through
                    // showError with a fixed RuntimeException message.
                    if (bookHistroyRecordBeans.size() == 0) {
                        listMvpLceView.showError(new RuntimeException("暂时还没有阅读记录"), false);
                    } else {
                        listMvpLceView.bindData(bookHistroyRecordBeans);
                        listMvpLceView.showContent();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                // Failures go through queueOnView, unlike the success path, which uses runOnView.
                queueOnView(listMvpLceView -> listMvpLceView.showError(throwable, false));
            }
        }));
    }
}
