package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.AudioListContract;
import com.torvaro.entity.AudioListItemBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Audio list model. The caller's map goes straight to getAudioList on
 * Api.getDefault(AppConstant.HOST_MAIN) as the request parameters.
 */
public class AudioListModel implements AudioListContract.MyModel {
    @Override
    public Observable<AudioListItemBean> getData(Map<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getAudioList(map).compose(RxSchedulers.<AudioListItemBean>io_main());
    }
}
