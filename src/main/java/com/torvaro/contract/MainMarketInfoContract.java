/*
 * Contract for market info items that ties the contract to a fragment's SwipeState type. The
 * presenter takes a parameter map and a SwipeState, but the model takes only the map, so the state
 * has to be kept aside and handed back with receiveData.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.MainMarketInfoItemBean;
import com.torvaro.ui.fragment.MainMarketinfoFragment;

import io.reactivex.Observable;

import java.util.HashMap;

public interface MainMarketInfoContract
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(HashMap<String, String> map, MainMarketinfoFragment.SwipeState swipState);
    }

    interface MyView extends BaseView
    {
        void receiveData(MainMarketInfoItemBean bean, MainMarketinfoFragment.SwipeState swipState);
    }

    interface MyModel extends BaseModel
    {
        Observable<MainMarketInfoItemBean> getData(HashMap<String, String> map);
    }
}
