/*
 * Fetches one page of video messages: shop_type, uid and page are passed as Strings, in that
 * order, to getVideoMessageData on the main host, then composed with io_main().
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MarketVideoMessageContract;
import com.torvaro.entity.MarketVideoMessageBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

public class MarketVideoMessageModel implements MarketVideoMessageContract.MyModel {
    @Override
    public Observable<MarketVideoMessageBean> getData(String shop_type, String uid, String page) {
        return Api.getDefault(AppConstant.HOST_MAIN).getVideoMessageData(shop_type, uid, page).compose(RxSchedulers.<MarketVideoMessageBean>io_main());
    }
}
