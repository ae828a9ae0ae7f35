/*
 * Loads the sign-in history for a given span and drives a load-content-error view with it: loading
 * first, then bound content, or an error state plus a toast.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.SignModel;
import com.quatetix.cpsreader.model.bean.SignHistroyRecordBean;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.mvp.lce.MvpLceView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SignHistroyRecordPresenter extends BasePresenter<MvpLceView<List<SignHistroyRecordBean>>> {

    private SignModel mSignModel = new SignModel();

    public void signHistroy(String days) {
        // The view enters its loading state before the request starts.
        runOnView(listMvpLceView -> listMvpLceView.showLoading(false));
        addDisposable(mSignModel.signHistroy(days).subscribe(new Consumer<List<SignHistroyRecordBean>>() {
            @Override
            public void accept(final List<SignHistroyRecordBean> signHistroyRecordBeans) throws Exception {
                // Unlike the reading history, an empty list is bound and shown as normal content.
                runOnView(listMvpLceView -> {
                    listMvpLceView.bindData(signHistroyRecordBeans);
                    listMvpLceView.showContent();
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                // A failure is reported twice: as the view's error state and as a toast with the
                // exception message.
                runOnView(listMvpLceView -> listMvpLceView.showError(throwable, false));
                ToastUtils.showToast(throwable.getMessage());
            }
        }));
    }
}
