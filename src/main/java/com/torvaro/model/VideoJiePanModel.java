/*
 * Loads tags and video content for one screen. Tags come from a call with no arguments that sends
 * the fixed value "1"; content takes action, pcid and two int values.
 */
package com.torvaro.model;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.VideoJiePanContract;
import com.torvaro.entity.VideoJiePanBiaoQianBean;
import com.torvaro.entity.VideoJiePanContentBean;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;

public class VideoJiePanModel implements VideoJiePanContract.MyModel {
    @Override
    public Observable<VideoJiePanBiaoQianBean> getBiaoQianData() {
        return Api.getDefault(AppConstant.HOST_MAIN).getBiaoQianData("1").compose(RxSchedulers.<VideoJiePanBiaoQianBean>io_main() );
    }

    @Override
    public Observable<VideoJiePanContentBean> getVideoData(String action, int id, String pcid, int page) {
        // id and page are ints and are passed with action and pcid in the order action, id, pcid,
        // page.
        return Api.getDefault(AppConstant.HOST_MAIN).getJiePanContent(action,id,pcid,page).compose(RxSchedulers.<VideoJiePanContentBean>io_main() );
    }
}
