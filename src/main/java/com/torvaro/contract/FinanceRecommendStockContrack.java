/*
 * Contract for recommended-stock data. A parameter map flows from doGetData to the model's
 * getData, whose Observable type matches the view's receiveData.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.FinanceRecommendStockBean;

import io.reactivex.Observable;

import java.util.Map;

public interface FinanceRecommendStockContrack
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(Map<String, String> maps);
    }

    interface MyView extends BaseView
    {
        void receiveData(FinanceRecommendStockBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<FinanceRecommendStockBean> getData(Map<String, String> maps);
    }
}
