/*
 * Loads the finance tab list, which takes no parameters, and passes it to the view, stopping
 * loading after delivery. Failures pick their error tip from the current connectivity.
 */
package com.torvaro.presenter;

import com.torvaro.MyApplication;
import com.torvaro.contract.MainFinanceContract;
import com.torvaro.entity.FinanceTabBean;
import com.torvaro.util.NetworkHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 财经tab
 */

public class MainFinancePresenter extends MainFinanceContract.Presenter {
    @Override
    public void doGetData() {
        mView.showLoading("");
        mRxManage.add(mModel.getData().subscribe(new Consumer<FinanceTabBean>() {
            @Override
            public void accept(FinanceTabBean financeTabBean) throws Exception {
                // The data is delivered before loading is stopped. If receiveData throws,
                // stopLoading is skipped and RxJava routes the exception to the error consumer.
                mView.receiveData(financeTabBean);
                mView.stopLoading();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Online failures pass an empty tip, offline ones pass "networkerror" (the view
                // then shows the cached tabs, or the error state with its reload button).
                if (NetworkHelper.isOnline(MyApplication.getInstance().getBaseContext())) {
                    mView.showErrorTip("");
                } else {
                    mView.showErrorTip("networkerror");
                }
            }
        }, new Action() {
            // The completion action is empty; loading is ended in the value consumer instead.
            @Override
            public void run() throws Exception {
            }
        }));
    }
}
