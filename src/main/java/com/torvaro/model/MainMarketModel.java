package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.contract.MainMarketContract;
import com.torvaro.entity.MainMarketBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Market model. It sends the caller's map to getMarket on Api.getDefault(0) and composes
 * io_main().
 */
public class MainMarketModel implements MainMarketContract.MyModel {
    @Override
    public Observable<MainMarketBean> getData(Map<String, String> map) {
        return Api.getDefault(0).getMarket(map).compose(RxSchedulers.<MainMarketBean>io_main());
    }
}
