/*
 * Runs two requests through the contract's model. doGetInfoData fetches a PersonalInfoBean for the
 * action, version and uid and passes it to receiverInfoData. doAddInfoData submits a parameter map
 * and passes the AddPersonInfoBean to addInfoData. Each subscription's Disposable is handed to
 * mRxManage, and both error paths end in showErrorTip.
 */
package com.torvaro.presenter;

import com.torvaro.contract.PersonalInfoContract;
import com.torvaro.entity.AddPersonInfoBean;
import com.torvaro.entity.PersonalInfoBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class PersonalInfoPresenter extends PersonalInfoContract.MyPresenter {
    @Override
    public void doGetInfoData(String action, String v, String uid) {
        mView.showLoading("");
        // The three arguments reach the model unchanged; a failure shows an error tip with an
        // empty message, and the completion action is empty.
        mRxManage.add(mModel.getInfoData(action, v, uid).subscribe(new Consumer<PersonalInfoBean>() {
            @Override
            public void accept(@NonNull PersonalInfoBean myInfoBean) throws Exception {
                mView.receiverInfoData(myInfoBean);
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

    @Override
    public void doAddInfoData(HashMap<String, String> params) {
        // Unlike doGetInfoData, this calls no showLoading before subscribing; a failed submit
        // shows the tip 提交失败 instead of an empty one.
        mRxManage.add(mModel.addInfoData(params).subscribe(new Consumer<AddPersonInfoBean>() {
            @Override
            public void accept(@NonNull AddPersonInfoBean addPersonInfoBean) throws Exception {
                mView.addInfoData(addPersonInfoBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showErrorTip("提交失败");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }
}
