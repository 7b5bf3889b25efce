package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MainMarketInfoContract;
import com.torvaro.entity.MainMarketInfoItemBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Market info model. The caller's map is the full parameter set for getMainMarketInfo on
 * Api.getDefault(AppConstant.HOST_MAIN).
 */
public class MainMarketInfoModel implements MainMarketInfoContract.MyModel {
    @Override
    public Observable<MainMarketInfoItemBean> getData(HashMap<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getMainMarketInfo(map).compose(RxSchedulers.<MainMarketInfoItemBean>io_main());
    }
}
