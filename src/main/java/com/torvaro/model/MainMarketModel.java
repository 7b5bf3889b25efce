package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MainMarketContract;
import com.torvaro.entity.MainMarketBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Market model. It sends the caller's map to getMarket on Api.getDefault(AppConstant.HOST_MAIN)
 * and composes io_main().
 */
public class MainMarketModel implements MainMarketContract.MyModel {
    @Override
    public Observable<MainMarketBean> getData(Map<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getMarket(map).compose(RxSchedulers.<MainMarketBean>io_main());
    }
}
