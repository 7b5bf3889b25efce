/*
 * Loads the finance home page and its advert slots for the view. doGetData fetches the page, logs
 * the size of its turn list and passes the page on, choosing the error tip by whether the device
 * is online. doGetAdvertData fetches one advert slot, identified by loca, and returns it together
 * with that same loca so the view can tell which slot it belongs to. doGetAdvertData does not show
 * loading. Both methods hand their subscriptions to mRxManage.
 */
package com.torvaro.presenter;

import android.util.Log;

import com.torvaro.MyApplication;
import com.torvaro.contract.FinanceHomeContract;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.FinanceHomeBean;
import com.torvaro.util.NetworkHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 财经首页
 */

public class FinanceHomePresenter extends FinanceHomeContract.Presenter {
    @Override
    public void doGetData(Map<String, String> map) {
        mView.showLoading("");
        mRxManage.add(mModel.getData(map).subscribe(new Consumer<FinanceHomeBean>() {
            @Override
            public void accept(FinanceHomeBean financeHomeBean) throws Exception {
                // Suppose getItem() or getTurn() returns null. The exception thrown here is then
                // routed by RxJava to the error consumer below, and receiveData is skipped.
                Log.e("wg", "accept: " + financeHomeBean.getItem().getTurn().size());
                mView.receiveData(financeHomeBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Connectivity is checked when the error arrives, not when the request started.
                // Offline gives the tip "networkerror"; online gives an empty tip.
                if (NetworkHelper.isOnline(MyApplication.getInstance().getBaseContext())) {
                    mView.showErrorTip("");
                } else {
                    mView.showErrorTip("networkerror");
                }

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                Log.e("wg", "run: ");
            }
        }));
    }

    @Override
    public void doGetAdvertData(Map<String, String> map, final int loca) {
        mRxManage.add(mModel.getAdverData(map, loca)
                .subscribe(new Consumer<AdvertFinanceBean>() {
                    @Override
                    public void accept(AdvertFinanceBean advertFinanceBean) throws Exception {
                        Log.e("wg", "accept: 广告" + advertFinanceBean.state + loca);
                        mView.receiveAdvertData(advertFinanceBean, loca);
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Every advert failure shows this same fixed tip, whatever the
                        // connectivity.
                        mView.showErrorTip("网络错误");

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("wg", "run: ");
                    }
                }));
    }
}
