/*
 * Requests one page of video messages for a shop type and user and hands the result to the view.
 * Failures show a fixed, non-empty error message.
 */
package com.torvaro.presenter;

import com.torvaro.contract.MarketVideoMessageContract;
import com.torvaro.entity.MarketVideoMessageBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 请求视频数据界面
 */

public class MarketVideoMessagePresenter extends MarketVideoMessageContract.MyPresenter {
    @Override
    public void doGetData(String shop_type, String uid, String page) {
        mView.showLoading("");
        // page is a String passed straight to the model, so the caller must format the page number
        // before calling.
        mRxManage.add(mModel.getData(shop_type, uid, page)
                .subscribe(new Consumer<MarketVideoMessageBean>() {
                    @Override
                    public void accept(@NonNull MarketVideoMessageBean marketVideoMessageBean) throws Exception {
                        mView.receiveData(marketVideoMessageBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // This tip is a fixed text rather than the empty tip most presenters here
                        // use.
                        mView.showErrorTip("加载数据出错");

                    }
                }, new Action() {
                    // The completion action is empty; nothing is sent to the view after a
                    // successful page.
                    @Override
                    public void run() throws Exception {

                    }
                }));
    }
}
