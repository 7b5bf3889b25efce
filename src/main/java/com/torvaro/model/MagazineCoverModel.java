/*
 * Gives the cover screen its two data sources. Cover data is chosen by action, v, uid and year,
 * passed as separate arguments; extra per-user date data comes from a parameter map. Neither call
 * depends on the other, and no state is shared.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MagazineCoverContract;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.entity.MagazineExtralDateBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Cover model with two independent requests, both on Api.getDefault(AppConstant.HOST_MAIN).
 */
public class MagazineCoverModel implements MagazineCoverContract.MyModel {
    @Override
    public Observable<MagazineCoverBean> getData(String action, String v, String uid, String year) {
        // All four arguments are Strings, so their order must match getMagazineCoverData's:
        // action, v, uid, year.
        return Api.getDefault(AppConstant.HOST_MAIN).getMagazineCoverData(action, v, uid, year).compose(RxSchedulers.<MagazineCoverBean>io_main());
    }

    @Override
    public Observable<MagazineExtralDateBean> getExtraDate(Map<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getUserExtralDate(map).compose(RxSchedulers.<MagazineExtralDateBean>io_main());
    }
}
