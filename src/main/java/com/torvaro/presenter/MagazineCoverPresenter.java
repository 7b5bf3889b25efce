/*
 * Serves a magazine cover screen with two independent requests. One fetches the cover data for a
 * given action, v, uid and year; the other fetches extra date data for a parameter map. Each
 * result goes to its own receiver on the view, and either failure is reported with an empty error
 * tip. Only the cover request shows loading first. Both subscriptions are handed to mRxManage.
 */
package com.torvaro.presenter;

import com.torvaro.contract.MagazineCoverContract;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.entity.MagazineExtralDateBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class MagazineCoverPresenter extends MagazineCoverContract.MyPresenter {

    @Override
    public void doGetData(String action, String v, String uid, String year) {
        // The four arguments reach the model in the same order they arrive here. v and year are
        // forwarded as strings without checks.
        mView.showLoading("");
        mRxManage.add(mModel.getData(action, v, uid, year)
                .subscribe(new Consumer<MagazineCoverBean>() {
                    @Override
                    public void accept(@NonNull MagazineCoverBean magazineCoverBean) throws Exception {
                        mView.receiveData(magazineCoverBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showErrorTip("");
                    }
                }, new Action() {
                    // This empty completion action runs only after the cover bean has been
                    // delivered without error.
                    @Override
                    public void run() throws Exception {

                    }
                }));
    }

    @Override
    public void doGetExtraDate(Map<String, String> mapParams) {
        // Errors here use the same empty tip as the cover request, so the tip alone does not tell
        // which of the two requests failed.
        mRxManage.add(mModel.getExtraDate(mapParams)
                .subscribe(new Consumer<MagazineExtralDateBean>() {
                    @Override
                    public void accept(@NonNull MagazineExtralDateBean magazineExtralDateBean) throws Exception {
                        mView.receiveExtraDate(magazineExtralDateBean);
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
