/*
 * Reads and updates personal information. Reading takes action, v and uid as separate arguments,
 * while adding sends a caller-built map. Both go to the main host composed with io_main(), and the
 * model keeps no state.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.PersonalInfoContract;
import com.torvaro.entity.AddPersonInfoBean;
import com.torvaro.entity.PersonalInfoBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;

public class PersonalInfoModel implements PersonalInfoContract.MyModer {


    @Override
    public Observable<PersonalInfoBean> getInfoData(String action, String v, String uid) {
        return Api.getDefault(AppConstant.HOST_MAIN).getPersonalInfoData(action, v, uid).compose(RxSchedulers.<PersonalInfoBean>io_main());
    }

    @Override
    public Observable<AddPersonInfoBean> addInfoData(HashMap<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).addPersonalInfoData(map).compose(RxSchedulers.<AddPersonInfoBean>io_main());
    }
}
