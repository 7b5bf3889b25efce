/*
 * Requests a user's pay and income records through the model for the three given strings and
 * passes the reply to the view, with a loading indicator raised before the request and lowered
 * when it ends in completion or error.
 */
package com.torvaro.presenter;

import com.torvaro.contract.HondBiPayAndComContract;
import com.torvaro.entity.HongbiPayAndComBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 红币收入和支出明细
 */

public class HongBiPayAndComPresenter extends HondBiPayAndComContract.MyPresenter {
    /**
     * The three arguments go to the model in the order given. The reply goes to
     * receiverPayAndComInfo; loading stops on completion or failure.
     */
    @Override
    public void doGetPayAndComInfo(String action, String v, String uid) {
        // Loading is raised before subscribing, so the indicator is up before any callback can
        // lower it.
        mView.showLoading("");
        // The subscription returned here is handed to mRxManage. A success alone does not lower
        // the indicator; that waits for the completion callback.
        mRxManage.add(mModel.getPayAndComInfo(action, v, uid).subscribe(new Consumer<HongbiPayAndComBean>() {
            @Override
            public void accept(@NonNull HongbiPayAndComBean hongbiPayAndComBean) throws Exception {
                mView.receiverPayAndComInfo(hongbiPayAndComBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The error path lowers the indicator itself, because RxJava sends either error or
                // completion, never both, so the completion action will not run.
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
