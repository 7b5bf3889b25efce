/*
 * Fetches finance data for a path the caller chooses, passing path and params to
 * getFinanceOtherData on the main host and composing io_main(); the class keeps no state.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.FinanceOtherContract;
import com.torvaro.entity.FinanceOtherBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class FinanceOtherModel implements FinanceOtherContract.MyModel {
    @Override
    public Observable<FinanceOtherBean> getData(String path,Map<String,String> params) {
        return Api.getDefault(AppConstant.HOST_MAIN).getFinanceOtherData(path,params).compose(RxSchedulers.<FinanceOtherBean>io_main());
    }
}
