/*
 * Fetches three kinds of already-bought content for the view: videos, informs and books. Each
 * fetch asks the view to show loading, then subscribes to the matching model stream and hands the
 * returned subscription to mRxManage. A value goes to the view's matching receiver, and any error
 * goes to showErrorTip with an empty tip. The three requests are independent and can be issued in
 * any order.
 */
package com.torvaro.presenter;

import com.torvaro.contract.AlreadyBuyOtherContract;
import com.torvaro.entity.AlreadyBuyBookBean;
import com.torvaro.entity.AlreadyBuyInformBean;
import com.torvaro.entity.AlreadyBuyVideoBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class AlreadyBuyOtherPresenter extends AlreadyBuyOtherContract.MyPresenter {


    @Override
    public void doGetVideoData(HashMap<String, String> map) {
        // Loading is requested before subscribing, so the view is already in its loading state
        // when any result or error callback runs.
        mView.showLoading("");
        // The Disposable returned by the three-callback subscribe is passed to mRxManage rather
        // than dropped.
        mRxManage.add(mModel.getVideoData(map)
                .subscribe(new Consumer<AlreadyBuyVideoBean>() {
            @Override
            public void accept(@NonNull AlreadyBuyVideoBean alreadyBuyVideoBean) throws Exception {

                mView.receiverVideoData(alreadyBuyVideoBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

                mView.showErrorTip("");
            }
        }, new Action() {
            // The completion action is empty. By the RxJava contract it runs only after a normal
            // end, never after an error.
            @Override
            public void run() throws Exception {

            }
        }));
    }

    @Override
    public void doGetInformData(HashMap<String, String> map) {
        mView.showLoading("");
        mRxManage.add(mModel.getInformData(map)
                .subscribe(new Consumer<AlreadyBuyInformBean>() {
            @Override
            public void accept(@NonNull AlreadyBuyInformBean informBean) throws Exception {
                mView.receiverInformData(informBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showErrorTip("");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }

    @Override
    public void doGetBookData(String action, String uid) {
        mView.showLoading("");
        mRxManage.add(mModel.getBookData(action,uid)
                .subscribe(new Consumer<AlreadyBuyBookBean>() {
            @Override
            public void accept(@NonNull AlreadyBuyBookBean bookBean) throws Exception {
                mView.receiverBookData(bookBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showErrorTip("");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }
}
