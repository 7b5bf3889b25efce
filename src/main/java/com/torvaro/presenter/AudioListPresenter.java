/*
 * Fetches the audio list for a parameter map and delivers it to the view. The loading state is
 * cleared on every outcome: value, error and completion.
 */
package com.torvaro.presenter;

import com.torvaro.contract.AudioListContract;
import com.torvaro.entity.AudioListItemBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 音频
 */

public class AudioListPresenter extends AudioListContract.Presenter {
    @Override
    public void doGetData(Map<String, String> map) {
        mView.showLoading("");
        mRxManage.add(mModel.getData(map).subscribe(new Consumer<AudioListItemBean>() {
            @Override
            public void accept(AudioListItemBean audioListItemBean) throws Exception {
                // Loading is stopped before the data is handed over and again in the completion
                // action, so a normal run asks the view to stop twice.
                mView.stopLoading();
                mView.receiveData(audioListItemBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The stack trace is printed before the view is told, so the cause is logged even
                // though the tip itself is empty.
                throwable.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip("");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                mView.stopLoading();
            }
        }));
    }
}
