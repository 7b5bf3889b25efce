/*
 * Loads a finance sub-page whose endpoint path and query map are chosen by the caller. The result
 * is passed to the view, and any failure is reported with an empty error tip.
 */
package com.torvaro.presenter;

import com.torvaro.contract.FinanceOtherContract;
import com.torvaro.entity.FinanceOtherBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 其他页面
 */

public class FinanceOtherPresenter extends FinanceOtherContract.Presenter {
    @Override
    public void doGetData(String path, Map<String, String> map) {
        // Loading is ended only in the completion action. RxJava never calls that action after an
        // error, so a failed request ends with showErrorTip alone.
        mView.showLoading("");
        mRxManage.add(mModel.getData(path, map).subscribe(new Consumer<FinanceOtherBean>() {
            @Override
            public void accept(FinanceOtherBean financeOtherBean) throws Exception {
                mView.receiveData(financeOtherBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mView.showErrorTip("");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                mView.stopLoading();
            }
        }));
    }
}
