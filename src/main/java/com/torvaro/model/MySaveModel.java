/*
 * Fetches the user's saved content from a caller-built map and returns it as an Observable. The
 * model keeps no state between calls, so each call is a separate request.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MySaveContract;
import com.torvaro.entity.MySaveBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Saved-content model. The caller's map is forwarded to getMySaveContent on
 * Api.getDefault(AppConstant.HOST_MAIN).
 */
public class MySaveModel implements MySaveContract.MyModel {
    @Override
    public Observable<MySaveBean> getMySaveData(HashMap<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getMySaveContent(map).compose(RxSchedulers.<MySaveBean>io_main());
    }

}
