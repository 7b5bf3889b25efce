package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.contract.MarketInfoZBContract;
import com.torvaro.entity.MarketInfoZBBean;
import com.torvaro.entity.MarketInfoZBSendBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Both calls use Api.getDefault(1), unlike the other models in this package, which pass 0.
 */
public class MarketInfoZBModel implements MarketInfoZBContract.MyModel {
    @Override
    public Observable<MarketInfoZBBean> getData(Map<String, String> map) {
        return Api.getDefault(1).getZBData(map).compose(RxSchedulers.<MarketInfoZBBean>io_main());
    }

    @Override
    public Observable<MarketInfoZBSendBean> getInsertData(Map<String, String> map, Map<String, String> postmap) {
        return Api.getDefault(1).getZBInsertData(map, postmap).compose(RxSchedulers.<MarketInfoZBSendBean>io_main());
    }
}
