/*
 * Reads data from and sends data to a separate ZB host through two independent requests, each
 * composed with io_main().
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MarketInfoZBContract;
import com.torvaro.entity.MarketInfoZBBean;
import com.torvaro.entity.MarketInfoZBSendBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Both calls use Api.getDefault(AppConstant.HOST_MAIN_ZB), unlike the other models in this package,
 * which use HOST_MAIN.
 */
public class MarketInfoZBModel implements MarketInfoZBContract.MyModel {
    @Override
    public Observable<MarketInfoZBBean> getData(Map<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN_ZB).getZBData(map).compose(RxSchedulers.<MarketInfoZBBean>io_main());
    }

    @Override
    public Observable<MarketInfoZBSendBean> getInsertData(Map<String, String> map, Map<String, String> postmap) {
        // The two maps travel apart: map and postmap go to getZBInsertData as distinct arguments,
        // so their keys are never merged here.
        return Api.getDefault(AppConstant.HOST_MAIN_ZB).getZBInsertData(map, postmap).compose(RxSchedulers.<MarketInfoZBSendBean>io_main());
    }
}
