/*
 * Loads the label data and the paged video content for the view through the contract's model.
 * doGetBiaoQianData shows the loading state and reports a failure with an error tip that has an
 * empty message. doGetVideoData passes its four arguments straight through, and its failures go no
 * further than its empty error consumer.
 */
package com.torvaro.presenter;

import com.torvaro.contract.VideoJiePanContract;
import com.torvaro.entity.VideoJiePanBiaoQianBean;
import com.torvaro.entity.VideoJiePanContentBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class VideoJiePanPresenter extends VideoJiePanContract.MyPresenter {
    @Override
    public void doGetBiaoQianData() {
        mView.showLoading("");
        mRxManage.add(mModel.getBiaoQianData().subscribe(new Consumer<VideoJiePanBiaoQianBean>() {
            @Override
            public void accept(VideoJiePanBiaoQianBean videoJiePanBiaoQianBean) throws Exception {
                mView.receiverBiaoQianData(videoJiePanBiaoQianBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The stack trace is printed before the tip, so the failure also appears in the
                // log.
                throwable.printStackTrace();
                mView.showErrorTip("");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }

    @Override
    public void doGetVideoData(String actionType, int chantid, String pcid, int page) {
        // chantid and page are passed as ints as they stand. No loading state is shown, and the
        // empty error consumer keeps RxJava from raising OnErrorNotImplementedException.
        mRxManage.add(mModel.getVideoData(actionType,chantid,pcid,page).subscribe(new Consumer<VideoJiePanContentBean>() {
            @Override
            public void accept(@NonNull VideoJiePanContentBean videoJiePanContentBean) throws Exception {
                mView.receiverVideoData(videoJiePanContentBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }
}
