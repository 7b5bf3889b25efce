/*
 * Contract for main market data. A single map flows from doGetData to the model's getData, whose
 * result type matches receiveData.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.MainMarketBean;

import io.reactivex.Observable;

import java.util.Map;

public interface MainMarketContract
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(Map<String, String> map);
    }

    interface MyView extends BaseView
    {
        void receiveData(MainMarketBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<MainMarketBean> getData(Map<String, String> map);
    }
}
