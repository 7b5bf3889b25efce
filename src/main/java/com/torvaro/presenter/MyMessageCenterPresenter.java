/*
 * Backs a message center screen. doGetData loads the message list for a parameter map, and
 * doDeleteData removes the messages described by another map; each passes its result bean to the
 * view. Only the list request shows loading first. Both hand their subscriptions to mRxManage and
 * report failure with the same empty error tip, so the tip alone does not tell a failed load from
 * a failed delete.
 */
package com.torvaro.presenter;

import com.torvaro.contract.MeMessageCenterContract;
import com.torvaro.entity.DeleteMessageBean;
import com.torvaro.entity.MessageCenterBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 消息中心界面
 */

public class MyMessageCenterPresenter extends MeMessageCenterContract.MyPresent {
    @Override
    public void doGetData(Map<String, String> map) {
        mView.showLoading("");
        mRxManage.add(mModel.getData(map)
                .subscribe(new Consumer<MessageCenterBean>() {
                    @Override
                    public void accept(@NonNull MessageCenterBean messageCenterBean) throws Exception {
                        mView.receiveData(messageCenterBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showErrorTip("");
                    }
                }, new Action() {
                    // This completion action runs only after a successful load and does nothing.
                    @Override
                    public void run() throws Exception {

                    }
                }));
    }

    @Override
    public void doDeleteData(Map<String, String> map) {
        // The delete result is forwarded to the view's deleteData as received. doGetData is not
        // called again here after a delete.
        mRxManage.add(mModel.removeData(map)
                .subscribe(new Consumer<DeleteMessageBean>() {
                    @Override
                    public void accept(@NonNull DeleteMessageBean deleteMessageBean) throws Exception {
                        mView.deleteData(deleteMessageBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showErrorTip("");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }));
    }
}
