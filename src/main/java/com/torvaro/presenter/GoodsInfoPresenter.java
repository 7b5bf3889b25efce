/*
 * Requests the information for one goods item with a parameter map. The result is passed to the
 * view through getGoodsInfo, or an empty error tip is shown on failure.
 */
package com.torvaro.presenter;

import com.torvaro.contract.GoodsInfoContract;
import com.torvaro.entity.MarketgoodsInfoBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 请求商品信息界面
 */

public class GoodsInfoPresenter extends GoodsInfoContract.MyPresent {
    @Override
    public void doGetGoodsInfo(HashMap<String, String> map) {
        mView.showLoading("");
        mRxManage.add(mModel.receiveGoodsInfo(map)
                .subscribe(new Consumer<MarketgoodsInfoBean>() {
                    @Override
                    public void accept(@NonNull MarketgoodsInfoBean marketgoodsInfoBean) throws Exception {
                        // getGoodsInfo is the view's receiving callback here: the fetched bean is
                        // pushed into it.
                        mView.getGoodsInfo(marketgoodsInfoBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showErrorTip("");

                    }
                }, new Action() {
                    // The completion action is empty, so nothing further is sent to the view after
                    // the value is delivered.
                    @Override
                    public void run() throws Exception {

                    }
                }));

    }
}
