/*
 * Contract for market video messages. shop_type, uid and page are all strings and pass in order to
 * the model's getData, whose result type matches receiveData.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.MarketVideoMessageBean;

import io.reactivex.Observable;

public interface MarketVideoMessageContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(String shop_type, String uid, String page);
    }

    interface MyView extends BaseView
    {
        void receiveData(MarketVideoMessageBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<MarketVideoMessageBean> getData(String shop_type, String uid, String page);
    }
}
