/*
 * Fetches details for one market goods item: the caller's map is sent to getGoodsInfoData on the
 * main host, and the result passes through io_main(). The class keeps no state.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.GoodsInfoContract;
import com.torvaro.entity.MarketgoodsInfoBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

public class GoodsInfoModel implements GoodsInfoContract.MyModel {
    @Override
    public Observable<MarketgoodsInfoBean> receiveGoodsInfo(HashMap<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getGoodsInfoData(map).compose(RxSchedulers.<MarketgoodsInfoBean>io_main());
    }
}
