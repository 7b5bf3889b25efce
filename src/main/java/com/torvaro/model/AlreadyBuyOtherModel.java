/*
 * Supplies the bought-items screens with three request Observables: the video and inform lists
 * take a caller-built parameter map, while the book list takes two separate String arguments. The
 * class holds no fields, so the three calls share no state and can be made in any order.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.AlreadyBuyOtherContract;
import com.torvaro.entity.AlreadyBuyBookBean;
import com.torvaro.entity.AlreadyBuyInformBean;
import com.torvaro.entity.AlreadyBuyVideoBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Model behind the already-bought screens. Each call maps to one request on
 * Api.getDefault(AppConstant.HOST_MAIN) and is composed with RxSchedulers.io_main().
 */
public class AlreadyBuyOtherModel implements AlreadyBuyOtherContract.MyModel {
    @Override
    public Observable<AlreadyBuyVideoBean> getVideoData(HashMap<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getAlreadyBuyVideo(map).compose(RxSchedulers.<AlreadyBuyVideoBean>io_main());
    }

    @Override
    public Observable<AlreadyBuyInformBean> getInformData(HashMap<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getAlreadyBuyInform(map).compose(RxSchedulers.<AlreadyBuyInformBean>io_main());
    }

    /**
     * Unlike the two map-based calls, the book request takes its parameters by position, so action
     * and uid must be passed in that order.
     */
    @Override
    public Observable<AlreadyBuyBookBean> getBookData(String action, String uid) {
        return Api.getDefault(AppConstant.HOST_MAIN).getAlreadyBuyBook(action, uid).compose(RxSchedulers.<AlreadyBuyBookBean>io_main());
    }
}
