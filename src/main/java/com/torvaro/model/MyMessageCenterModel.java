/*
 * Backs the message center with a read request and a delete request, each built from a
 * caller-supplied map. The model keeps no state, so a delete does not refresh any list here.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MeMessageCenterContract;
import com.torvaro.entity.DeleteMessageBean;
import com.torvaro.entity.MessageCenterBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Message center model. It reads messages and deletes them, both through
 * Api.getDefault(AppConstant.HOST_MAIN) with io_main().
 */
public class MyMessageCenterModel implements MeMessageCenterContract.MyModel {
    @Override
    public Observable<MessageCenterBean> getData(Map<String, String> map) {
        return Api.getDefault(AppConstant.HOST_MAIN).getMessageData(map).compose(RxSchedulers.<MessageCenterBean>io_main());
    }

    @Override
    public Observable<DeleteMessageBean> removeData(Map<String, String> map) {
        // Which messages are removed is set entirely by the map the caller builds.
        return Api.getDefault(AppConstant.HOST_MAIN).deleteMessageData(map).compose(RxSchedulers.<DeleteMessageBean>io_main());
    }
}
