package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.ShopInfoContract;
import com.torvaro.entity.ShopInfoBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

/**
 * Shop info model. It passes id and uid in that order to getShopInfo on
 * Api.getDefault(AppConstant.HOST_MAIN).
 */
public class ShopInfoModel implements ShopInfoContract.MyModel {
    @Override
    public Observable<ShopInfoBean> getShopInfo(String id, String uid) {
        return Api.getDefault(AppConstant.HOST_MAIN).getShopInfo(id, uid).compose(RxSchedulers.<ShopInfoBean>io_main());
    }
}
