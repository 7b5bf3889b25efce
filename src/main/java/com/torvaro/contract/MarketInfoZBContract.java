/*
 * Contract for the market info list plus an insert-style send request. getData serves doGetData,
 * and getInsertData takes the two maps of doGetInsertData without the position. receiveInsertData
 * gets that position back with the reply.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.MarketInfoZBBean;
import com.torvaro.entity.MarketInfoZBSendBean;

import io.reactivex.Observable;

import java.util.Map;

public interface MarketInfoZBContract
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(Map<String, String> params);

        public abstract void doGetInsertData(Map<String, String> parmas, Map<String, String> maps, int postion);
    }

    interface MyView extends BaseView
    {
        void receiveData(MarketInfoZBBean bean);

        void receiveInsertData(MarketInfoZBSendBean bean, int position);

        /**
         * receiveprev and receivenext take the same bean type as receiveData, and the model has no
         * separate fetch for them.
         */
        void receiveprev(MarketInfoZBBean bean);

        void receivenext(MarketInfoZBBean bean);

    }

    interface MyModel extends BaseModel
    {
        Observable<MarketInfoZBBean> getData(Map<String, String> params);

        Observable<MarketInfoZBSendBean> getInsertData(Map<String, String> parmas, Map<String, String> maps);
    }
}
