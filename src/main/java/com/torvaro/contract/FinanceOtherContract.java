/*
 * Contract for finance data fetched from a caller-supplied url plus a parameter map. Both go to
 * the model's getData, whose result type matches receiveData.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.FinanceOtherBean;

import io.reactivex.Observable;

import java.util.Map;

public interface FinanceOtherContract
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(String url, Map<String, String> maps);
    }

    interface MyView extends BaseView
    {
        void receiveData(FinanceOtherBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<FinanceOtherBean> getData(String url, Map<String, String> maps);
    }
}
