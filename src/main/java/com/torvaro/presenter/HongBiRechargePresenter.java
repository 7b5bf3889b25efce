/*
 * Requests the recharge options for an action and user id through the model and hands the reply to
 * the view, raising a loading indicator first and lowering it on completion or error.
 */
package com.torvaro.presenter;

import com.torvaro.contract.HongBiRechargeContract;
import com.torvaro.entity.HongBiRechargeBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 红币充值选项
 */

public class HongBiRechargePresenter extends HongBiRechargeContract.MyPresent {
    /**
     * action and uid go to the model in that order. The reply goes to receiverHongBiRecharge;
     * loading stops on completion or failure.
     */
    @Override
    public void doGetHongBiRecharge(String action, String uid) {
        // Loading is raised before the request starts, so a fast reply cannot lower it before it
        // appears.
        mView.showLoading("");
        // The subscription goes to mRxManage. The value callback only forwards the bean to the
        // view; the indicator stays up until completion.
        mRxManage.add(mModel.getHongBiRecharge(action, uid).subscribe(new Consumer<HongBiRechargeBean>() {
            @Override
            public void accept(@NonNull HongBiRechargeBean hongBiRechargeBean) throws Exception {
                mView.receiverHongBiRecharge(hongBiRechargeBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Error and completion exclude each other in RxJava, so this path must lower the
                // indicator itself, then show the fixed error tip.
                throwable.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip("加载数据出错");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                mView.stopLoading();
            }
        }));
    }
}
