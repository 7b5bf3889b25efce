/*
 * Fetches recharge data for a user: action and uid are passed, in that order, to
 * getHongBiRechargeData on the main host, and the result passes through io_main().
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.HongBiRechargeContract;
import com.torvaro.entity.HongBiRechargeBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

public class HongBiRechargeModel implements HongBiRechargeContract.MyModel {
    @Override
    public Observable<HongBiRechargeBean> getHongBiRecharge(String action, String uid) {
        return Api.getDefault(AppConstant.HOST_MAIN).getHongBiRechargeData(action, uid).compose(RxSchedulers.<HongBiRechargeBean>io_main());
    }
}
