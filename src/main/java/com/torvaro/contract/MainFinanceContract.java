/*
 * Contract for finance tab data. It takes no parameters at any layer, and the model's Observable
 * emits the FinanceTabBean type that receiveData accepts.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.FinanceTabBean;

import io.reactivex.Observable;

public interface MainFinanceContract
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData();
    }

    interface MyView extends BaseView
    {
        void receiveData(FinanceTabBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<FinanceTabBean> getData();
    }

}
