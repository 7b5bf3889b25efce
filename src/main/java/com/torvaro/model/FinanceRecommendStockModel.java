/*
 * Gives the recommended-stock list to its presenter as one Observable per call. The model holds no
 * fields, so each getData call is independent, and the map it receives is the whole request.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.FinanceRecommendStockContrack;
import com.torvaro.entity.FinanceRecommendStockBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Recommended-stock model. The caller's map is sent as is to getFinanceRecommendData on
 * Api.getDefault(AppConstant.HOST_MAIN).
 */
public class FinanceRecommendStockModel implements FinanceRecommendStockContrack.MyModel {
    @Override
    public Observable<FinanceRecommendStockBean> getData(Map<String,String> map) {

        return Api.getDefault(AppConstant.HOST_MAIN).getFinanceRecommendData(map).compose(RxSchedulers.<FinanceRecommendStockBean>io_main());
    }
}
