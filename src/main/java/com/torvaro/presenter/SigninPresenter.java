/*
 * Loads history data and sends the sign-in request through the contract's model, handing each
 * result bean to its own view method. Both methods show the 加载中 loading state first and close it
 * in their success consumers before delivering the data. Only the sign-in request is wrapped in a
 * retry policy.
 */
package com.torvaro.presenter;

import com.torvaro.contract.SigninContract;
import com.torvaro.entity.SigninBean;
import com.torvaro.entity.SigninHistoryBean;
import com.torvaro.util.RetryWithDelayUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class SigninPresenter extends SigninContract.Presenter {
    @Override
    public void doGetHistoryData(Map<String, String> params) {
        mView.showLoading("加载中");
        mRxManage.add(mModel.getHistoryData(params).subscribe(new Consumer<SigninHistoryBean>() {
            @Override
            public void accept(@NonNull SigninHistoryBean signinHistoryBean) throws Exception {
                // stopLoading runs before delivery, so the view has already left its loading state
                // when it handles the data.
                mView.stopLoading();
                mView.receiveHistoryData(signinHistoryBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showErrorTip("网络错误");
            }
        }));
    }

    @Override
    public void doGetSigninData(Map<String, String> params) {
        mView.showLoading("加载中");
        // retryWhen hands each upstream error to RetryWithDelayUtil, built with 3 and 1000, and
        // resubscribes to getSigninData each time the Observable it returns emits; an error it
        // passes on reaches the consumer below.
        mRxManage.add(mModel.getSigninData(params)
                .retryWhen(new RetryWithDelayUtil(3, 1000))
                .subscribe(new Consumer<SigninBean>() {
                    @Override
                    public void accept(@NonNull SigninBean signinBean) throws Exception {
                        mView.stopLoading();
                        mView.receivesigninData(signinBean);
                    }
                }, new Consumer<Throwable>() {
                    // A failure that gets past the retry is shown by the view.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.showErrorTip("网络错误");
                    }
                }));
    }
}
