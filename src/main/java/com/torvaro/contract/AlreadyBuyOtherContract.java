/*
 * Contract for purchased books, videos and inform items. The presenter has one entry point per
 * kind. The model returns an RxJava Observable of the bean that the matching view callback
 * accepts, which lets an implementing presenter pass each emitted bean to the view.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.AlreadyBuyBookBean;
import com.torvaro.entity.AlreadyBuyInformBean;
import com.torvaro.entity.AlreadyBuyVideoBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface AlreadyBuyOtherContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        /**
         * Books take action and uid as two strings, while videos and inform items take a parameter
         * map; the model methods mirror these signatures.
         */
        public abstract void doGetBookData(String action, String uid);

        public abstract void doGetVideoData(HashMap<String, String> parmas);

        public abstract void doGetInformData(HashMap<String, String> parmas);
    }

    interface MyView extends BaseView
    {
        void receiverBookData(AlreadyBuyBookBean bean);

        void receiverVideoData(AlreadyBuyVideoBean bean);

        void receiverInformData(AlreadyBuyInformBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<AlreadyBuyBookBean> getBookData(String action, String uid);

        Observable<AlreadyBuyVideoBean> getVideoData(HashMap<String, String> parmas);

        Observable<AlreadyBuyInformBean> getInformData(HashMap<String, String> parmas);
    }
}
