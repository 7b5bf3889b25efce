/*
 * Supplies sign-in history and the sign-in action itself, each as an Observable built from a
 * caller map on the main host with io_main(). The two requests are independent, so history is not
 * refreshed by signing in.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.SigninContract;
import com.torvaro.entity.SigninBean;
import com.torvaro.entity.SigninHistoryBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class SigninModel implements SigninContract.MyModel {

    @Override
    public Observable<SigninHistoryBean> getHistoryData(Map<String, String> params) {
        return Api.getDefault(AppConstant.HOST_MAIN).getSigninHistory(params).compose(RxSchedulers.<SigninHistoryBean>io_main());
    }

    @Override
    public Observable<SigninBean> getSigninData(Map<String, String> params) {
        return Api.getDefault(AppConstant.HOST_MAIN).getSignin(params).compose(RxSchedulers.<SigninBean>io_main());
    }
}
