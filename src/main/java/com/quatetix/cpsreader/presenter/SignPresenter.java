/*
 * Queries and performs the daily sign-in through SignModel. Both operations report their result
 * through the same view callback, onSignSuccess, so the view tells them apart only by the bean's
 * contents.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.SignModel;
import com.quatetix.cpsreader.model.bean.SignResultBean;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.SignView;

import io.reactivex.functions.Consumer;

public class SignPresenter extends BasePresenter<SignView> {
    private SignModel mSignModel = new SignModel();

    public void isSigned() {
        // A status check: a failure is ignored and the view is not told anything.
        addDisposable(
                mSignModel.isSigned().subscribe(new Consumer<SignResultBean>() {
                    @Override
                    public void accept(final SignResultBean bean) throws Exception {
                        runOnView(signView -> signView.onSignSuccess(bean));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
        );
    }

    public void sign() {
        addDisposable(
                mSignModel.sign().subscribe(new Consumer<SignResultBean>() {
                    @Override
                    public void accept(final SignResultBean bean) throws Exception {
                        // The bean is forced to "signed today" before the view sees it, so the
                        // view shows the signed state regardless of that field's value in the
                        // server reply.
                        bean.setIf_signed_today(true);
                        runOnView(signView -> signView.onSignSuccess(bean));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed sign-in only shows the error message as a toast; the view is
                        // not called.
                        ToastUtils.showToast(throwable.getMessage());
                    }
                })
        );
    }
}
