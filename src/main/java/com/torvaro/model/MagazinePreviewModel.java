/*
 * Fetches magazine preview data by forwarding the caller's map to getMagazinePreviewData on the
 * main host and composing io_main(); the model has no fields, so calls are independent.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MagazinePreviewContract;
import com.torvaro.entity.MagazinePreviewBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class MagazinePreviewModel implements MagazinePreviewContract.MyModel {
    @Override
    public Observable<MagazinePreviewBean> getData(Map<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getMagazinePreviewData(map).compose(RxSchedulers.<MagazinePreviewBean>io_main());
    }
}
