/*
 * Requests the save data for the given parameters through the contract's model and hands the
 * resulting MySaveBean to the view, showing the loading state first and an error tip with an empty
 * message on failure.
 */
package com.torvaro.presenter;

import com.torvaro.contract.MySaveContract;
import com.torvaro.entity.MySaveBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 我的-> 收藏数据
 */

public class MySavePresenter extends MySaveContract.MyPresenter {
    @Override
    public void doGetMySaveData(HashMap<String, String> params) {
        mView.showLoading("");
        // The Disposable returned by subscribe goes to mRxManage; the third argument is the
        // completion action, which does nothing here.
        mRxManage.add(mModel.getMySaveData(params).subscribe(new Consumer<MySaveBean>() {
            @Override
            public void accept(@NonNull MySaveBean mySaveBean) throws Exception {
                mView.receiverMySaveData(mySaveBean);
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
