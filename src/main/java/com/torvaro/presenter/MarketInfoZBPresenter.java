/*
 * Loads a market news feed and sends entries to it. doGetData fetches a page and, from flags in
 * its request map, decides whether the view replaces the list, appends after it or prepends before
 * it. doGetInsertData sends one post built from a query map and a body map. It reports success, or
 * a connection failure, back to the view together with the list position concerned.
 */
package com.torvaro.presenter;

import android.util.Log;

import com.torvaro.contract.MarketInfoZBContract;
import com.torvaro.entity.MarketInfoZBBean;
import com.torvaro.entity.MarketInfoZBSendBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.util.Map;

/**
 * 市场资讯界面
 */

public class MarketInfoZBPresenter extends MarketInfoZBContract.Presenter {
    @Override
    public void doGetData(final Map<String, String> map) {
        mView.showLoading("");
        mRxManage.add(mModel.getData(map)
                .subscribe(new Consumer<MarketInfoZBBean>() {
                    @Override
                    public void accept(@NonNull MarketInfoZBBean marketInfoZBBean) throws Exception {
                        mView.stopLoading();
                        // Only presence matters, and "isnext" is checked first. A map with
                        // isnext="1" and isprev="1" therefore goes to receivenext. With neither
                        // key, the list is replaced through receiveData.
                        if (map.get("isnext") != null) {
                            // If item is null, this log line throws after loading has already been
                            // stopped. RxJava then routes the exception to the error consumer.
                            Log.e("wg", "accept:追加数据" + marketInfoZBBean.item.size());
                            mView.receivenext(marketInfoZBBean);
                        } else if (map.get("isprev") != null) {
                            Log.e("wg", "accept:向前追加数据" + marketInfoZBBean.item.size());
                            mView.receiveprev(marketInfoZBBean);
                        } else {
                            mView.receiveData(marketInfoZBBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures end loading and print the trace but show no tip.
                        mView.stopLoading();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void doGetInsertData(Map<String, String> map, Map<String, String> postmap, final int position) {
        mRxManage.add(mModel.getInsertData(map, postmap)
                .subscribe(new Consumer<MarketInfoZBSendBean>() {
                    @Override
                    public void accept(@NonNull MarketInfoZBSendBean marketInfoZBSendBean) throws Exception {
                        Log.e("wg", "accept:发送成功" + position);
                        mView.receiveInsertData(marketInfoZBSendBean, position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Only a ConnectException shows a tip, and the tip carries the position
                        // after a '#': position 3 gives "senderror#3". Any other failure is only
                        // printed.
                        if (throwable instanceof ConnectException) {
                            mView.showErrorTip("senderror#" + position);
                        }
                        throwable.printStackTrace();
                    }
                }));
    }
}
