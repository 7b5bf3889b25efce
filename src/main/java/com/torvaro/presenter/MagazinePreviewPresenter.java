/*
 * Loads a magazine preview for a parameter map, stops loading when it arrives and passes it to the
 * view. Errors are printed and reported with an empty tip.
 */
package com.torvaro.presenter;

import com.torvaro.contract.MagazinePreviewContract;
import com.torvaro.entity.MagazinePreviewBean;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 杂志预览界面
 */

public class MagazinePreviewPresenter extends MagazinePreviewContract.Presenter {
    @Override
    public void doGetData(Map<String, String> map) {
        mView.showLoading("");
        // A full Observer is used here. subscribe(Observer) returns nothing, and onSubscribe does
        // not keep its Disposable, so unlike the other presenters nothing is handed to mRxManage.
        mModel.getData(map).subscribe(new Observer<MagazinePreviewBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull MagazinePreviewBean magazinePreviewBean) {
                mView.stopLoading();
                mView.receiveData(magazinePreviewBean);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                mView.showErrorTip("");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
