/*
 * Fetches the market tab data for a parameter map and delivers it to the view. Loading is ended on
 * both success and failure.
 */
package com.torvaro.presenter;

import com.torvaro.contract.MainMarketContract;
import com.torvaro.entity.MainMarketBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 市场tab界面
 */

public class MainMarketPresenter extends MainMarketContract.Presenter {
    @Override
    public void doGetData(Map<String, String> map) {
        // No showLoading is issued here. Failures produce only stopLoading, with no error tip, and
        // this two-callback subscribe does not observe completion.
        mRxManage.add(mModel.getData(map).subscribe(new Consumer<MainMarketBean>() {
            @Override
            public void accept(@NonNull MainMarketBean mainMarketBean) throws Exception {
                mView.receiveData(mainMarketBean);
                mView.stopLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.stopLoading();
            }
        }));
    }
}
