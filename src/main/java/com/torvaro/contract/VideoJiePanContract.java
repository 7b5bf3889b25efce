/*
 * Contract for video content and tag data. Content requests pass four arguments to the model's
 * getVideoData, while tag requests take none. Each model Observable emits the bean type of one
 * view callback.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.VideoJiePanBiaoQianBean;
import com.torvaro.entity.VideoJiePanContentBean;

import io.reactivex.Observable;

public interface VideoJiePanContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        /**
         * id and page are ints while action and pcid are strings, and the model's getVideoData
         * keeps the same order and types.
         */
        public abstract void doGetVideoData(String action, int id, String pcid, int page);

        public abstract void doGetBiaoQianData();
    }

    interface MyView extends BaseView
    {
        void receiverVideoData(VideoJiePanContentBean bean);

        void receiverBiaoQianData(VideoJiePanBiaoQianBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<VideoJiePanContentBean> getVideoData(String action, int id, String pcid, int page);

        Observable<VideoJiePanBiaoQianBean> getBiaoQianData();
    }

}
