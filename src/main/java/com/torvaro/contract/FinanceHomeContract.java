/*
 * Contract for a finance home screen with main data and advert data. Both requests take a
 * parameter map, and each model Observable emits the bean type of its matching view callback.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.FinanceHomeBean;

import io.reactivex.Observable;

import java.util.Map;

public interface FinanceHomeContract
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(Map<String, String> params);

        /**
         * The view gets the same position back in receiveAdvertData. The model's Observable
         * carries only the bean, so the position has to be kept alongside the request to be
         * returned.
         */
        public abstract void doGetAdvertData(Map<String, String> params, int position);
    }

    interface MyView extends BaseView
    {
        void receiveData(FinanceHomeBean bean);

        void receiveAdvertData(AdvertFinanceBean bean, int position);
    }

    interface MyModel extends BaseModel
    {
        Observable<FinanceHomeBean> getData(Map<String, String> params);

        Observable<AdvertFinanceBean> getAdverData(Map<String, String> params, int position);
    }
}
