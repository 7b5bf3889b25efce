package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.HondBiPayAndComContract;
import com.torvaro.entity.HongbiPayAndComBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

/**
 * Pay-and-comment model. action, v and uid are passed in this order to getHongBiPayAndComInfo on
 * Api.getDefault(AppConstant.HOST_MAIN).
 */
public class HongBiPayAndComModel implements HondBiPayAndComContract.MyModel {
    @Override
    public Observable<HongbiPayAndComBean> getPayAndComInfo(String action, String v, String uid) {
        return Api.getDefault(AppConstant.HOST_MAIN).getHongBiPayAndComInfo(action, v, uid).compose(RxSchedulers.<HongbiPayAndComBean>io_main());
    }
}
